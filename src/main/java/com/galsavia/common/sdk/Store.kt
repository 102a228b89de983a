/*
 * Assembles the app-wide store from top-level values that initialize in file order: constants read
 * from resources, a logged-out initial state, a chain of wrapped reducers and an effects
 * environment all feed Store.create. Both constantsState and di read ObvarexApp.appContext when
 * they initialize, so that context must be set first.
 */
package com.galsavia.common.sdk

import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.sdk.higherorderreducers.showSnackbars
import com.galsavia.common.sdk.higherorderreducers.showToasts
import com.obvarex.core.Store
import com.obvarex.effects.EffectsDI
import com.obvarex.entity.AuthState
import com.obvarex.entity.ConstantsState
import com.obvarex.features.AppState
import com.obvarex.features.appReducer
import com.obvarex.features.higherorderreducers.authSideEffects
import com.obvarex.features.higherorderreducers.favoritesSideEffects
import com.obvarex.features.higherorderreducers.migrateFavorites

/**
 * Built at class load and reads resources through ObvarexApp.appContext, so that context must
 * already be set when this file is first touched.
 */
val constantsState =
    ConstantsState(
        false,
        ObvarexApp.appContext.resources.getString(R.string.whitelabel_id),
        ObvarexApp.appContext.resources.getString(R.string.profile_id),
        "whitelabel-0"
    )

private val initialState =
    AppState(constants = constantsState, auth = AuthState.LoggedOut(false))

/**
 * appReducer sits innermost and each function wraps the one inside it, so migrateFavorites is the
 * outermost layer.
 */
val allReducers =
    migrateFavorites(favoritesSideEffects(authSideEffects(showSnackbars(showToasts(appReducer)))))

private val topReducer = { allReducers }

val di =
    EffectsDI(
        false,
        "obvarex2",
        backendURL("wss://sync.photoapp.example/sync"),
        backendURL("https://api.photoapp.example/v1"),
        ObvarexApp.appContext
    ).di

/**
 * di is passed as the environment, so it must be initialized before this line runs, which file
 * order ensures.
 */
val appStore =
    Store.create(
        initialState = initialState,
        reducer = topReducer(),
        environment = di
    )
