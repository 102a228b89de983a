/*
 * Exposes the album photos reducer as a function value typed over state holder, action and DI.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.StateHolder

import org.kodein.di.DI

/**
 * AlbumPhotosReducer must be a subtype of this function type for the assignment to compile.
 */
val albumPhotosReducer: (StateHolder<AlbumPhotosState>, AlbumPhotosAction, DI) -> Observable<AlbumPhotosAction> =
    AlbumPhotosReducer
