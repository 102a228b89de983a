/*
 * Looks up photos in one event that match a given face id, sending both ids as headers on a GET to
 * the backend.
 */
package com.obvarex.api

import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun APIClient.fetchSearchFacesByFaceId(eventDocId: String, faceId: String): APIResponseInternal<APIClient.SearchFacesResultRes> {
    val endpoint = "$baseURL/search_photos_by_faceid"

    val res = http.get<HttpResponse> {
        url(endpoint)
        header("event-doc-id", eventDocId)
        header("face-id", faceId)
    }

    // Only 200 decodes the body; 401 maps to Unauthorized and any other status keeps the raw
    // response in Other.
    return when (res.status) {
        HttpStatusCode.OK -> {
            val ret: APIClient.SearchFacesResultRes = res.call.receive()

            APIResponseInternal.Success(ret)
        }
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(res)
    }
}
