/*
 * Contract for getting, recovering and dropping the server session, with each async result
 * reported as an AuthManagerResponse.
 */
package com.galsavia.common.feature.auth

import com.badoo.reaktive.single.Single
import com.obvarex.entity.AuthServerSession

interface AuthManager {

  val session: AuthServerSession?

  fun login(): Single<AuthManagerResponse>

  fun recoverProviderTokenError(): Single<AuthManagerResponse>

  fun recoverServerTokenError(): Single<AuthManagerResponse>

  fun logout()

}
