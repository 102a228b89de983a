/*
 * Asks the server by POST to share favorites for an event, passing the event id, the sender's
 * email and the profile id as headers with no request body, and sorts the reply by status.
 */
package com.obvarex.api

import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun shareFavoritesFetch(
    client: APIClient,
    eventDocId: String,
    email: String,
    profileDocId: String
): APIResponseInternal<String> {
    val route = "/share_favorites"
    val response = client.http.post<HttpResponse>(client.baseURL + route) {
        header("eventDocId", eventDocId)
        header("fromUser", email)
        header("profileDocId", profileDocId)
    }

    // Only 200 counts as success, with the body read as text.
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<String>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
