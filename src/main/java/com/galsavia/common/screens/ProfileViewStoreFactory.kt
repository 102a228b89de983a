/*
 * Wraps a scope of the app store in a new view store: state narrows to profileState, and actions
 * are wrapped as AppAction.Profile.
 */
package com.galsavia.common.screens

import com.galsavia.common.sdk.appStore
import com.obvarex.core.ViewStore
import com.obvarex.features.AppAction
import com.obvarex.features.ProfileAction
import com.obvarex.features.ProfileState

internal object ProfileViewStoreFactory : () -> ViewStore<ProfileState, ProfileAction> {
    override fun invoke(): ViewStore<ProfileState, ProfileAction> =
        ViewStore(appStore.scope({ it.profileState }, { AppAction.Profile(it) }))
}
