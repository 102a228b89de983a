package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.StateHolder
import org.kodein.di.DI

/**
 * Public entrypoint for the EventHome feature: the reducer that turns an action
 * and the current state into the actions produced by its side effects.
 */
val eventHomeReducer: (StateHolder<EventHomeState>, EventHomeAction, DI) -> Observable<EventHomeAction> =
    EventHomeReducer
