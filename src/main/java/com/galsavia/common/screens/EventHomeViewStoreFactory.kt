/*
 * Builds a new view store on each call by scoping the shared app store: the first lambda narrows
 * AppState to eventHomeState, and the second wraps each EventHomeAction as AppAction.EventHome.
 */
package com.galsavia.common.screens

import com.galsavia.common.sdk.appStore
import com.obvarex.core.ViewStore
import com.obvarex.features.AppAction
import com.obvarex.features.AppState
import com.obvarex.features.EventHomeAction
import com.obvarex.features.EventHomeState

internal object EventHomeViewStoreFactory : () -> ViewStore<EventHomeState, EventHomeAction> {
    override fun invoke(): ViewStore<EventHomeState, EventHomeAction> =
        appStore.scope(
            { state: AppState -> state.eventHomeState },
            { action: EventHomeAction -> AppAction.EventHome(action) }
        ).let(::ViewStore)
}
