/*
 * Sends an auth provider session to the register endpoint as request headers, then sorts the reply
 * by HTTP status into a success holding the parsed body, unauthorized, or other holding the raw
 * response.
 */
package com.obvarex.api

import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.client.RegisterAPIResponse
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun APIClient.loginOrRegisterFetch(session: AuthProviderSession): APIResponseInternal<RegisterAPIResponse> {
    val response = http.post<HttpResponse>(baseURL + "/register") {
        // The provider type goes over as its enum ordinal, so reordering that enum changes the
        // number sent.
        header("auth-type", session.providerType.ordinal)
        header("token", session.token)
        session.userName?.let { userName ->
            header("name", userName)
        }
    }
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<RegisterAPIResponse>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
