/*
 * Stores a watermark on the server by PUT, authenticating with the session's user id and cookie
 * headers, and turns the reply status into an internal result.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.WatermarkEntity
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun setWatermarkFetch(
    client: APIClient,
    session: AuthServerSession,
    watermark: WatermarkEntity
): APIResponseInternal<String> {
    val route = "/watermark"
    val response = client.http.put<HttpResponse>(client.baseURL + route) {
        header("userId", session.userId)
        header("Cookie", session.cookie)
        body = watermark
    }

    // Only 200 reads the body as text; any other status, even another 2xx, becomes Other holding
    // the raw response.
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<String>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
