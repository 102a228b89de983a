/*
 * Renames an event by sending a PUT with the event doc id and new name as query parameters. The
 * request is authenticated with the session's user id and cookie headers. The HTTP status is then
 * sorted into an internal result, which EditEventNameMapper turns into a client-facing response.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun editEventNameFetch(
    client: APIClient,
    eventDocId: String,
    newName: String,
    session: AuthServerSession
): APIResponseInternal<String> {
    val response = client.http.put<HttpResponse>(
        client.baseURL + "/edit_event_name" + client.query(
            mapOf(
                "eventDocId" to eventDocId,
                "newName" to newName
            )
        )
    ) {
        header("userId", session.userId)
        header("Cookie", session.cookie)
    }
    return when (response.status) {
        // Only a 200 reply yields Success, with the body read as plain text. Any status other than
        // 200 or 401 keeps the raw response in Other.
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<String>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
