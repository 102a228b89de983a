/*
 * Posts a whole list of journeys as one request body to upsert_journey. The reply is classified by
 * status: 200 yields the body text as Success, and 401 yields Unauthorized.
 */
package com.obvarex.api

import com.obvarex.entity.client.JourneyReq
import io.ktor.client.call.receive
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend inline fun APIClient.upsertJourneysFetch(
    journeys: List<JourneyReq>
): APIResponseInternal<String> {
    val response = http.post<HttpResponse>("$baseURL/upsert_journey") {
        body = journeys
    }
    // Every other status falls to Other, carrying the raw response.
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<String>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
