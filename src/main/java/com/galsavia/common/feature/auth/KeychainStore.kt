/*
 * Stores the server and provider sessions separately, so each can be read, saved and cleared on
 * its own.
 */
package com.galsavia.common.feature.auth

import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthServerSession

interface KeychainStore {

  val authSession: AuthServerSession?
  val authProviderSession: AuthProviderSession?

  fun save(state: AuthServerSession)
  fun save(state: AuthProviderSession)

  fun clearAuthSession()
  fun clearAuthProviderSession()

}
