/*
 * Looks up an event's document id from its event code with a GET that sends no session headers.
 * The code goes in the eventcode query parameter, and the reply is sorted by status for
 * EventCodeToDocIdMapper.
 */
package com.obvarex.api

import com.obvarex.entity.client.EventCodeToDocIdResult
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun eventCodeToDocIdFetch(
    client: APIClient,
    eventCode: String
): APIResponseInternal<EventCodeToDocIdResult.Success> {
    val response = client.http.get<HttpResponse>(
        client.baseURL + "/eventcode_to_docid" + client.query(
            mapOf(
                "eventcode" to eventCode
            )
        )
    )
    return when (response.status) {
        // The body is decoded straight into the Success variant, so a 200 reply must match that
        // shape.
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<EventCodeToDocIdResult.Success>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
