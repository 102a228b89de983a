/*
 * Posts a create-album request with session and album details sent as headers, then sorts the
 * reply by status into the internal result that CreateAlbumMapper consumes.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun APIClient.fetchCreateAlbum(
    session: AuthServerSession,
    eventDocId: String,
    albumName: String,
): APIResponseInternal<CreateAlbumRes> {
    val response = http.post<HttpResponse>("$baseURL/create_album") {
        header("userId", session.userId)
        header("Cookie", session.cookie)
        header("eventDocId", eventDocId)
        header("albumName", albumName)
    }

    // Only 200 OK has its body decoded as CreateAlbumRes; 401 drops the response, and any other
    // status keeps it raw for mappers.
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<CreateAlbumRes>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
