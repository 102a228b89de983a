/*
 * Wraps a reducer so that pending showError and showInfo messages in AppState are shown as toasts
 * on the current activity, then cleared by returning a ClearShowInfo action.
 */
package com.galsavia.common.sdk.higherorderreducers

import android.widget.Toast
import com.badoo.reaktive.observable.Observable
import com.galsavia.common.ObvarexApp
import com.obvarex.core.HigherOrderReducer
import com.obvarex.core.StateHolder
import com.obvarex.features.AppAction
import com.obvarex.features.AppState
import com.obvarex.features.global.GlobalAction
import org.kodein.di.DI

fun showToasts(
    reducer: (StateHolder<AppState>, AppAction, DI) -> Observable<AppAction>
): (StateHolder<AppState>, AppAction, DI) -> Observable<AppAction> {
    return HigherOrderReducer.fireOnMainThread(reducer) { state, _ ->
        action@{
            // Without an activity, returns null and leaves the messages in state.
            val activity = ObvarexApp.currentActivity ?: return@action null

            if (state.state.showError == null && state.state.showInfo == null) {
                return@action null
            }
            if (state.state.showError != null) {
                Toast.makeText(activity, state.state.showError, Toast.LENGTH_LONG).show()
            }
            // Both checks run, so when both are set an error toast (long) and an info toast
            // (short) are both shown.
            if (state.state.showInfo != null) {
                Toast.makeText(activity, state.state.showInfo, Toast.LENGTH_SHORT).show()
            }
            AppAction.Global(GlobalAction.ClearShowInfo)
        }
    }
}
