/*
 * Handles the server's reply to loginOrRegister. A Success goes to handleRegisterSuccess with the
 * provider session and the returned data, and any other response yields Logout(true).
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observableOf
import com.obvarex.entity.AuthState
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.RegisterAPIResponse

import org.kodein.di.DI

internal class HandleLoginOrRegisterResponse(
    private val di: DI,
    private val auth: AuthState
)
    :
    (APIResponse<RegisterAPIResponse>) -> Observable<GlobalAction> {

    override fun invoke(response: APIResponse<RegisterAPIResponse>): Observable<GlobalAction> {
        return when {
            response is APIResponse.Success -> {
                // The cast requires auth to be ProviderOnlyLoggedIn, which the reducer's Login
                // branch guarantees; any other state would throw ClassCastException.
                handleRegisterSuccess(di, (auth as AuthState.ProviderOnlyLoggedIn).session, response.data)
            }
            else -> observableOf(GlobalAction.Logout(true))
        }
    }
}
