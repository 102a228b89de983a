/*
 * Sends a PUT to open_close_event with the session, event ID and action all as headers and no
 * body. OK returns the response text, 401 returns Unauthorized, and anything else returns the raw
 * response.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun APIClient.openCloseEventFetch(
    session: AuthServerSession,
    eventDocId: String,
    action: String,
) : APIResponseInternal<String> {
    val res = http.put<HttpResponse>("$baseURL/open_close_event") {
        header("userId", session.userId)
        header("Cookie", session.cookie)
        header("eventDocId", eventDocId)
        // The action string is sent unchecked, and only the mapper reads its value.
        header("action", action)
    }

    return when (res.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(res.receive<String>())

        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()

        else -> APIResponseInternal.Other(res)
    }
}
