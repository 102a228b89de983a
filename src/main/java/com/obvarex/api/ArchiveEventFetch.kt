/*
 * Archives an event with a PUT whose query carries the event's id and whose userId and Cookie
 * headers come from the session. The reply status is then folded into an APIResponseInternal.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

internal suspend fun APIClient.archiveEventFetch(
    eventDocId: String,
    session: AuthServerSession
): APIResponseInternal<String> {
    val queryMap: Map<String, String> = mapOf(
        "eventDocId" to eventDocId,
    )

    val fullURL = baseURL + "/archive_event" + query(queryMap)
    // Asking for HttpResponse leaves the body unread, so the status can be checked first.
    val httpStatement = http.put<HttpResponse> {
        header("userId", session.userId)
        header(HttpHeaders.Cookie, session.cookie)
        url.takeFrom(fullURL)
    }

    // Only 200 reads the body as text into Success. 401 becomes Unauthorized, and any other
    // status, say 404 or 500, returns Other wrapping the unread response.
    return when (httpStatement.status) {
        HttpStatusCode.OK -> {
            val response = httpStatement.call.receive<String>()
            APIResponseInternal.Success(response)
        }
        HttpStatusCode.Unauthorized ->
            APIResponseInternal.Unauthorized()
        else ->
            APIResponseInternal.Other(httpStatement)
    }
}
