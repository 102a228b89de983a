/*
 * Wraps a reducer so the on-screen snackbar follows AppState.snackbarInfo. With no info, an
 * existing snackbar is dismissed. With info but no stored snackbar, a new one is created.
 * Otherwise only the existing snackbar's title is updated. Creation and dismissal return a Global
 * action naming the change, and a title update returns null.
 */
package com.galsavia.common.sdk.higherorderreducers

import android.view.View
import android.view.ViewGroup
import com.badoo.reaktive.observable.Observable
import com.google.android.material.snackbar.Snackbar
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.obvarex.core.HigherOrderReducer
import com.obvarex.core.StateHolder
import com.obvarex.features.AppAction
import com.obvarex.features.AppState
import com.obvarex.features.global.GlobalAction
import org.kodein.di.DI

fun showSnackbars(
    reducer: (StateHolder<AppState>, AppAction, DI) -> Observable<AppAction>
): (StateHolder<AppState>, AppAction, DI) -> Observable<AppAction> {
    return HigherOrderReducer.fireOnMainThread(reducer) { state, _ ->
        action@{
            val snackbarInfo = state.state.snackbarInfo
            // Any stored value that is not a Snackbar counts as no snackbar.
            val snackbar = state.state.snackbar as? Snackbar

            when {
                snackbarInfo == null -> {
                    AppAction.Global(GlobalAction.SnackbarDismissed).takeIf {
                        // apply returns the snackbar itself, so the predicate is true only when a
                        // snackbar existed. dismiss runs as a side effect of this check, and with
                        // no snackbar the result is null.
                        snackbar?.apply { dismiss() } != null
                    }
                }
                snackbar == null -> {
                    val activity = ObvarexApp.currentActivity ?: return@action null
                    val rootView = activity.findViewById<View?>(android.R.id.content) as? ViewGroup
                        ?: return@action null
                    val contentView = rootView.getChildAt(0) ?: return@action null

                    // Anchors to the fab view if the activity has one, else to the content root's
                    // first child.
                    val parent = activity.findViewById<View?>(R.id.fab) ?: contentView
                    val snackbar = Snackbar.make(parent, snackbarInfo.title, Snackbar.LENGTH_INDEFINITE).apply {
                        setAction("Dismiss") { dismiss() }
                        show()
                    }

                    AppAction.Global(GlobalAction.SnackbarDisplaying(snackbar)) // Broadcast update
                }
                else -> {
                    snackbar.setText(snackbarInfo.title)
                    null
                }
            }
        }
    }
}
