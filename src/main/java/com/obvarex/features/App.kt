package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.StateHolder
import com.obvarex.core.combine
import com.obvarex.core.pullback
import com.obvarex.features.global.GlobalAction
import com.obvarex.features.global.GlobalState
import com.obvarex.features.global.globalReducer
import org.kodein.di.DI

// Lifts every feature reducer onto AppState/AppAction and merges them into one.
val appReducer: (StateHolder<AppState>, AppAction, DI) -> Observable<AppAction> = combine(
    pullback(
        reducer = globalReducer,
        state = AppState::globalState,
        actionMapper = AppAction.globalMapper(),
        environment = { it },
    ),
    pullback(
        reducer = settingsReducer,
        state = AppState::settingsState,
        actionMapper = AppAction.settingsMapper(),
        environment = { it }
    ),
    pullback(
        reducer = profileReducer,
        state = AppState::profileState,
        actionMapper = AppAction.profileMapper(),
        environment = { it }
    ),
    pullback(
        reducer = createEventReducer,
        state = AppState::createEvent,
        actionMapper = AppAction.createEventMapper(),
        environment = { it }
    ),
    pullback(
        reducer = eventHomeReducer,
        state = AppState::eventHomeState,
        actionMapper = AppAction.eventHomeMapper(),
        environment = { it }
    ),
    pullback(
        reducer = albumPhotosReducer,
        state = AppState::albumPhotosState,
        actionMapper = AppAction.albumPhotosMapper(),
        environment = { it }
    ),
    pullback(
        reducer = favoritesHomeReducer,
        state = AppState::favoritesHomeState,
        actionMapper = AppAction.favoritesHomeMapper(),
        environment = { it }
    ),
    pullback(
        reducer = setWatermarkReducer,
        state = AppState::setWatermarkState,
        actionMapper = AppAction.setWatermarkMapper(),
        environment = { it }
    ),
    pullback(
        reducer = postsReducer,
        state = AppState::postsState,
        actionMapper = AppAction.postsMapper(),
        environment = { it }
    ),
    pullback(
        reducer = myPhotosReducer,
        state = AppState::myPhotosState,
        actionMapper = AppAction.myPhotosMapper(),
        environment = { it }
    )
)
