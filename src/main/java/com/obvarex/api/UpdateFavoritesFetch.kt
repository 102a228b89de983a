/*
 * Sends a request that marks or unmarks a list of photos in one album as favorites, then sorts the
 * reply by status code into an internal result that UpdateFavoritesResultMapper turns into a
 * client response.
 */
package com.obvarex.api

import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun APIClient.fetchUpdateFavorites(
    email: String,
    eventChannel: String?,
    albumDocId: String?,
    isFavorite: Boolean,
    photoDocIds: List<String>
): APIResponseInternal<String> {
    // Every identifier and the favorite flag travel as headers; only the photo id list goes in the
    // body.
    val response = http.post<HttpResponse>(
        urlString = "$baseURL/update_favorite",
        block = {
            header("email", email)
            header("eventChannel", eventChannel)
            header("albumDocId", albumDocId)
            header("isFavorite", isFavorite)
            body = photoDocIds
        }
    )
    // Only a 200 response carries a body worth reading
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<String>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
