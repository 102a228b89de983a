package com.galsavia.common.screens

import com.galsavia.common.sdk.appStore
import com.obvarex.core.ViewStore
import com.obvarex.features.AppAction
import com.obvarex.features.SettingsAction
import com.obvarex.features.SettingsState

// Builds a view store for the settings screen, scoped from the app store
internal object SettingsViewStoreFactory : () -> ViewStore<SettingsState, SettingsAction> {
    override fun invoke(): ViewStore<SettingsState, SettingsAction> {
        return appStore.scope(
            { it.settingsState },
            { action: SettingsAction -> AppAction.Settings(action) }
        ).let(::ViewStore)
    }
}
