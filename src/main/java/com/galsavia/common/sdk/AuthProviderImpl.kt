package com.galsavia.common.sdk

import com.badoo.reaktive.single.single
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.SyncGatewayAuthProviderInterface

/**
 * Login never supplies a session, so callers must handle an empty result rather than a logged-in
 * state.
 */
internal class AuthProviderImpl : SyncGatewayAuthProviderInterface {
    // No session is provided here; the single completes with null.
    override fun login(refresh: Boolean) = single<AuthServerSession?> {
        it.onSuccess(null)
    }

    override fun logout(): Boolean {
        TODO("Not yet implemented")
    }

}
