/*
 * Sends an authenticated PUT that asks the server to make a photo the album cover. The photo is
 * identified by photoDocId in the query string, and the reply is sorted by status into
 * APIResponseInternal. SetAlbumCoverMapper then turns that result into the caller's
 * APIResponse<Boolean>.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession

import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import kotlin.collections.mapOf

internal suspend fun APIClient.setAlbumCoverFetch(
    photoDocId: String,
    session: AuthServerSession,
): APIResponseInternal<String> {
    val authServerSession = session

    val url = "$baseURL/set_album_cover" + query(
        mapOf("photoDocId" to photoDocId),
    )

    return http.put<HttpResponse>(url) {
        // Both session values go on every request, and a 401 reply becomes Unauthorized rather
        // than Other.
        header("userId", authServerSession.userId)
        header("Cookie", authServerSession.cookie)

    }.let { httpResponse ->
        when (httpResponse.status) {
            // Only 200 reads the body as a String; other 2xx codes fall into Other with the raw
            // response kept.
            HttpStatusCode.OK -> {
                APIResponseInternal.Success(
                    data = httpResponse.receive<String>(),
                )
            }

            HttpStatusCode.Unauthorized -> {
                APIResponseInternal.Unauthorized()
            }

            else -> {
                APIResponseInternal.Other(
                    response = httpResponse,
                )
            }
        }
    }
}
