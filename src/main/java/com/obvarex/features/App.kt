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
    pullback<GlobalState, GlobalAction, AppState, AppAction>(
        reducer = globalReducer,
        stateMapper = AppState::globalState,
        actionMapper = AppAction.globalMapper(),
        stateLense = { it },
    ),
    pullback<SettingsState, SettingsAction, AppState, AppAction>(
        reducer = settingsReducer,
        stateMapper = AppState::settingsState,
        actionMapper = AppAction.settingsMapper(),
        stateLense = { it }
    ),
    pullback<ProfileState, ProfileAction, AppState, AppAction>(
        reducer = profileReducer,
        stateMapper = AppState::profileState,
        actionMapper = AppAction.profileMapper(),
        stateLense = { it }
    ),
    pullback<CreateEventState, CreateEventAction, AppState, AppAction>(
        reducer = createEventReducer,
        stateMapper = AppState::createEvent,
        actionMapper = AppAction.createEventMapper(),
        stateLense = { it }
    ),
    pullback<EventHomeState, EventHomeAction, AppState, AppAction>(
        reducer = eventHomeReducer,
        stateMapper = AppState::eventHomeState,
        actionMapper = AppAction.eventHomeMapper(),
        stateLense = { it }
    ),
    pullback<AlbumPhotosState, AlbumPhotosAction, AppState, AppAction>(
        reducer = albumPhotosReducer,
        stateMapper = AppState::albumPhotosState,
        actionMapper = AppAction.albumPhotosMapper(),
        stateLense = { it }
    ),
    pullback<FavoritesHomeState, FavoritesHomeAction, AppState, AppAction>(
        reducer = favoritesHomeReducer,
        stateMapper = AppState::favoritesHomeState,
        actionMapper = AppAction.favoritesHomeMapper(),
        stateLense = { it }
    ),
    pullback<SetWatermarkState, SetWatermarkAction, AppState, AppAction>(
        reducer = setWatermarkReducer,
        stateMapper = AppState::setWatermarkState,
        actionMapper = AppAction.setWatermarkMapper(),
        stateLense = { it }
    ),
    pullback<PostsState, PostsAction, AppState, AppAction>(
        reducer = postsReducer,
        stateMapper = AppState::postsState,
        actionMapper = AppAction.postsMapper(),
        stateLense = { it }
    ),
    pullback<MyPhotosState, MyPhotosAction, AppState, AppAction>(
        reducer = myPhotosReducer,
        stateMapper = AppState::myPhotosState,
        actionMapper = AppAction.myPhotosMapper(),
        stateLense = { it }
    )
)
