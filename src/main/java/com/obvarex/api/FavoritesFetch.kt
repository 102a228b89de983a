/*
 * Fetches a user's favorite photos for one event and sorts the HTTP status into success,
 * unauthorized or other; the body is only read on 200 OK.
 */
package com.obvarex.api

import com.obvarex.entity.PhotoEntity

import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun APIClient.fetchFavorites(
    email: String,
    eventDocId: String,
): APIResponseInternal<Map<String, List<PhotoEntity>>> {
    // The email and eventDocId pairs go through query() and are appended directly after the
    // /favorites path.
    val response = this.http.get<HttpResponse>(
        urlString =
        "${this.baseURL}/favorites${
            query(
                mapOf(
                    "email" to email,
                    "eventDocId" to eventDocId,
                )
            )
        }",
    )
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<Map<String, List<PhotoEntity>>>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
