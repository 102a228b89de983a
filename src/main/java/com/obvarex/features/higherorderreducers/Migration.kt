/*
 * Wraps the app reducer so that, once an email for favorites is set, the favorite migration is
 * requested a single time while not offline.
 */
package com.obvarex.features.higherorderreducers

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.HigherOrderReducer
import com.obvarex.core.StateHolder
import com.obvarex.features.AppAction
import com.obvarex.features.AppState
import com.obvarex.features.global.GlobalAction
import org.kodein.di.DI

fun migrateFavorites(
    reducer: (StateHolder<AppState>, AppAction, DI) -> Observable<AppAction>
): (StateHolder<AppState>, AppAction, DI) -> Observable<AppAction> =
    HigherOrderReducer.fire(reducer) { stateHolder, _ ->
        var action: AppAction? = null
        // A null flag counts as not migrated; while offline nothing happens and the flag stays
        // unset, so a later action can still trigger it.
        if (stateHolder.state.isFavoritesMigrated != true && !stateHolder.state.continuousSync.ifOffline) {
            if(stateHolder.state.emailForFavorites != null) {
                // Setting the flag before emitting the action keeps later actions from requesting
                // a second migration.
                stateHolder.state.isFavoritesMigrated = true
                action = AppAction.Global(GlobalAction.RunFavoriteMigration)
            }
        }
        return@fire { action }
    }
