/*
 * Builds a new ViewStore on every call over the shared appStore, scoped to the album-photos
 * feature. The selector narrows the state to albumPhotosState, and the mapper lifts feature
 * actions back into AppAction.
 */
package com.galsavia.common.screens

import com.galsavia.common.sdk.appStore
import com.obvarex.core.ViewStore
import com.obvarex.features.AlbumPhotosAction
import com.obvarex.features.AlbumPhotosState

object AlbumPhotosViewStoreFactory : () -> ViewStore<AlbumPhotosState, AlbumPhotosAction> {

    override fun invoke(): ViewStore<AlbumPhotosState, AlbumPhotosAction> {
        return com.obvarex.core.ViewStore(appStore.scope(AlbumPhotosStateSelector, AlbumPhotosActionMapper))
    }
}
