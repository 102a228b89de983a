/*
 * Sends a PUT to delete_photos with the session's userId and Cookie headers and the photo document
 * ids as the body, then sorts the reply by status for DeletePhotosMapper to convert.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

//example: /delete_photos
internal suspend fun APIClient.deletePhotosRequest(
    session: AuthServerSession,
    photoDocIds: List<String>,
): APIResponseInternal<String> {
    val builder = HttpRequestBuilder().apply {
        url("http", "localhost", 0, "/")
        method = HttpMethod.Put
        body = EmptyContent
        url.takeFrom(baseURL + "/delete_photos")
        header("userId", session.userId)
        header("Cookie", session.cookie)
        // This list replaces the EmptyContent set earlier, so it is the body that is sent.
        body = photoDocIds
    }
    val response: HttpResponse = HttpStatement(builder, http).execute()
    // Only 200 gives Success, with the body read as text; 401 gives Unauthorized; any other code,
    // even 204, gives Other with the raw response.
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<String>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
