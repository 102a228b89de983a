/*
 * Posts the email as a header and the photo document ids as the request body, then classifies the
 * reply by status, reading the body as a string only on 200.
 */
package com.obvarex.api

import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

typealias PhotoDocId = String

internal suspend fun APIClient.migrateFavoritesFetch(
    email: String,
    photoDocIds: List<PhotoDocId>,
): APIResponseInternal<String> {
    val response = http.post<HttpResponse>(baseURL + "/migrate_legacy_favorites") {
        header("email", email)
        // An empty list is still sent as the body.
        body = photoDocIds
    }
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<String>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
