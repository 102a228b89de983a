/*
 * Clears the auth provider session, then the auth session, from the encrypted store. It then
 * returns AuthUpdated with LoggedOut carrying the Logout action's error, plus false. The action
 * must be GlobalAction.Logout, or the cast throws.
 */
package com.obvarex.features.global

import com.obvarex.entity.AuthState
import com.obvarex.entity.EncryptedKeyValueStore

internal class ClearSessionsAndLogOut(
    private val keystore: Lazy<EncryptedKeyValueStore>,
    private val action: GlobalAction
): () -> GlobalAction.AuthUpdated {
    override fun invoke(): GlobalAction.AuthUpdated {
        keystore.value.clearAuthProviderSession()
        keystore.value.clearAuthSession()
        return GlobalAction.AuthUpdated(
            AuthState.LoggedOut((action as GlobalAction.Logout).error),
            false
        )
    }
}
