/*
 * Uploads photos to one event album as a multipart form, sending the session's user id and cookie
 * as headers, and sorts the reply by status code into an internal result that
 * UploadPhotosResultMapper converts for callers.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession

import io.ktor.client.call.receive
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData

internal suspend fun APIClient.fetchUploadPhotos(
    data: List<PartData>,
    session: AuthServerSession,
    eventDocId: String,
    albumDocId: String
): APIResponseInternal<String> {
    // Uses the separate multipart client, not the one used for plain posts.
    val response = httpMultiPart.request<HttpResponse> {
        method = HttpMethod.Post
        // Each PartData in the list becomes one part of the form body, in list order.
        body = MultiPartFormDataContent(data)
        url("$baseURL/upload_photos")
        header("userId", session.userId)
        header(HttpHeaders.Cookie, session.cookie)
        header("eventDocId", eventDocId)
        header("albumDocId", albumDocId)
    }
    // Only a 200 response carries a body worth reading
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<String>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
