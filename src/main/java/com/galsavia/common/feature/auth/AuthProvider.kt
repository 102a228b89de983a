/*
 * Third-party login source; a null session from login means no session was obtained.
 */
package com.galsavia.common.feature.auth

import com.badoo.reaktive.single.Single
import com.obvarex.entity.AuthProviderSession

interface AuthProvider {

  fun login(): Single<AuthProviderSession?>

  fun clearSession()

}
