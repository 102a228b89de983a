/*
 * Sends a PUT to move_photos, with the session and target album in headers and the photo IDs as
 * the body. It then turns the status into an APIResponseInternal for MovePhotosResultMapper.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun APIClient.movePhotosFetch(
    session: AuthServerSession,
    toAlbumDocId: String,
    photoDocIds: List<String>,
) : APIResponseInternal<String> {
    val res = http.put<HttpResponse>("$baseURL/move_photos") {
        header("userId", session.userId)
        header("Cookie", session.cookie)
        header("toAlbumDocId", toAlbumDocId)
        body = photoDocIds
    }

    return when (res.status) {
        // Only OK reads the body as text. Any status other than OK or 401 keeps the raw response.
        HttpStatusCode.OK -> APIResponseInternal.Success(res.receive<String>())

        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()

        else -> APIResponseInternal.Other(res)
    }
}
