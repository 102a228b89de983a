/*
 * Assigns a hash id to an event with a PUT whose query carries both eventDocId and hashId. The
 * session's userId header and cookie go with the request. The reply status decides the result, and
 * the body is read only when that status is 200.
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

internal suspend fun APIClient.assignEventHashIdFetch(
    eventDocId: String,
    hashId: String,
    session: AuthServerSession
): APIResponseInternal<String> {
    val queryMap: Map<String, String> = mapOf(
        "eventDocId" to eventDocId,
        "hashId" to hashId,
    )

    val fullURL = baseURL + "/assign_event_hashid" + query(queryMap)
    // Requesting HttpResponse defers reading the body until the status has been checked below.
    val httpStatement = http.put<HttpResponse> {
        header("userId", session.userId)
        header(HttpHeaders.Cookie, session.cookie)
        url.takeFrom(fullURL)
    }

    // For example, 200 yields Success with the body text, 401 yields Unauthorized, and 409 yields
    // Other holding the response itself.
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
