/*
 * Posts a create-event request on behalf of the session's user and sorts the reply by HTTP status.
 * A 200 body is decoded into the typed success, a 401 becomes Unauthorized, and any other status
 * keeps the raw response for the caller.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun createEventFetch(
    client: APIClient,
    session: AuthServerSession,
    name: String,
    packageId: String?,
    purchaseId: String?
): APIResponseInternal<CreateEventAPIResponse> {
    val response = client.http.post<HttpResponse>("${client.baseURL}/create_event") {
        // Both identity headers come from the same session object.
        header("userId", session.userId)
        header("Cookie", session.cookie)
        body = CreateEventAPIReq(name, packageId, purchaseId)
    }

    return when (response.status) {
        HttpStatusCode.OK -> {
            APIResponseInternal.Success(response.receive<CreateEventAPIResponse>())
        }

        HttpStatusCode.Unauthorized -> {
            APIResponseInternal.Unauthorized()
        }

        else -> {
            APIResponseInternal.Other(response)
        }
    }
}
