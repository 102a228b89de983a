/*
 * Wraps the app reducer with HigherOrderReducer.fire so that a state flagged unauthorized while
 * still logged in turns into a session-expired error and an error logout action.
 */
package com.obvarex.features.higherorderreducers

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.HigherOrderReducer
import com.obvarex.core.StateHolder
import com.obvarex.entity.AuthState
import com.obvarex.features.AppAction
import com.obvarex.features.AppState
import com.obvarex.features.global.GlobalAction
import org.kodein.di.DI

fun authSideEffects(
    reducer: (StateHolder<AppState>, AppAction, DI) -> Observable<AppAction>
): (StateHolder<AppState>, AppAction, DI) -> Observable<AppAction> {
    return HigherOrderReducer.fire(reducer) { stateHolder, _ ->
        var action: AppAction? = null
        if (stateHolder.state.unauthorized && stateHolder.state.auth is AuthState.LoggedIn) {
            stateHolder.state.showError = "Session expired. Please login again."
            // Clearing the flag here stops the next action from emitting a second logout while
            // auth still reads LoggedIn.
            stateHolder.state.unauthorized = false
            // An error logout, so the logged-out state carries the error.
            action = AppAction.Global(GlobalAction.Logout(error = true))
        }
        // Hands back a lambda yielding the chosen action, null when no logout is needed.
        return@fire { action }
    }
}
