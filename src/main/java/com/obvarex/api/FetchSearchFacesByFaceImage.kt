/*
 * Searches an event's photos with an uploaded selfie, POSTing caller-built form parts as multipart
 * content through the separate httpMultiPart client.
 */
package com.obvarex.api

import io.ktor.client.call.receive
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData

internal suspend fun APIClient.fetchSearchFacesByFaceImage(data: List<PartData>): APIResponseInternal<APIClient.SearchFacesResultRes> {
    val endpoint = "$baseURL/search_photos_by_selfie"

    val res = httpMultiPart.post<HttpResponse> {
        body = MultiPartFormDataContent(data)
        url(endpoint)
    }

    // Status handling matches the face-id lookup: 200 decodes SearchFacesResultRes, 401 yields
    // Unauthorized and any other status returns the raw response.
    return when (res.status) {
        HttpStatusCode.OK -> {
            val ret: APIClient.SearchFacesResultRes = res.call.receive()

            APIResponseInternal.Success(ret)
        }
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(res)
    }
}
