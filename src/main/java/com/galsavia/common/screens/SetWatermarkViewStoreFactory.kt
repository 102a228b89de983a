/*
 * Builds a new view store per call from a scope of the app store: AppState is narrowed to
 * setWatermarkState, and each SetWatermarkAction is wrapped as AppAction.SetWatermark.
 */
package com.galsavia.common.screens

import com.galsavia.common.sdk.appStore
import com.obvarex.core.ViewStore
import com.obvarex.features.AppAction
import com.obvarex.features.AppState
import com.obvarex.features.SetWatermarkAction
import com.obvarex.features.SetWatermarkState

internal object SetWatermarkViewStoreFactory : () -> ViewStore<SetWatermarkState, SetWatermarkAction> {
    override fun invoke(): ViewStore<SetWatermarkState, SetWatermarkAction> =
        ViewStore(
            appStore.scope(
                { state: AppState -> state.setWatermarkState },
                { action: SetWatermarkAction -> AppAction.SetWatermark(action) }
            )
        )
}
