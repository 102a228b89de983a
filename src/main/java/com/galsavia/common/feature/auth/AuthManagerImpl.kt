/*
 * Gets a server session by falling back one step at a time. A stored server session is returned at
 * once; otherwise a stored provider session is exchanged; otherwise a fresh provider login runs
 * after everything is cleared. Each recovery method drops the stale layer before it retries, and
 * logout clears both stored sessions and the provider's own session.
 */
package com.galsavia.common.feature.auth

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.flatMap
import com.badoo.reaktive.single.singleOf
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthServerSession

class AuthManagerImpl(
  private val keychainStore: KeychainStore,
  private val provider: AuthProvider
) : AuthManager {

  override val session: AuthServerSession?
    get() = keychainStore.authSession

  override fun login(): Single<AuthManagerResponse> {

    keychainStore.authSession?.let {
      return singleOf(AuthManagerResponse.Success(it))
    }

    keychainStore.authProviderSession?.let {
      return serverSessionFromProviderSession(it)
    }

    return recoverProviderTokenError()
  }

  override fun logout() {
    keychainStore.clearAuthSession()
    provider.clearSession()
    keychainStore.clearAuthProviderSession()
  }

  /**
   * A server token error keeps the provider session and retries the exchange; without a provider
   * session the caller is told to do a provider login.
   */
  override fun recoverServerTokenError(): Single<AuthManagerResponse> {
    keychainStore.clearAuthSession()

    keychainStore.authProviderSession?.let {
      return serverSessionFromProviderSession(it)
    }

    return singleOf(AuthManagerResponse.ProviderTokenAuthError)
  }

  override fun recoverProviderTokenError(): Single<AuthManagerResponse> {
    keychainStore.clearAuthSession()
    provider.clearSession()
    keychainStore.clearAuthProviderSession()

    return provider.login()
      .flatMap {
        if (it == null) {
          singleOf(AuthManagerResponse.Failed)
        } else {
          serverSessionFromProviderSession(it)
        }
      }
  }

  private fun serverSessionFromProviderSession(providerSession: AuthProviderSession): Single<AuthManagerResponse> {
    TODO()
  }
}
