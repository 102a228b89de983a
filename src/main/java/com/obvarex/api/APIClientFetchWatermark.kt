/*
 * Fetches the session's watermark with an authenticated GET and turns the HTTP status into a
 * success, unauthorized, or raw-response result for later mapping.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.WatermarkEntity

import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun APIClient.fetchWatermark(
    session: AuthServerSession
): APIResponseInternal<WatermarkEntity> {
    val call = http.get<HttpResponse>(baseURL + "/watermark") {
        header("userId", session.userId)
        header("Cookie", session.cookie)
    }

    // Only 200 is parsed; every other status, including 404, is passed on unread inside Other so
    // callers can inspect it.
    return when (call.status) {
        HttpStatusCode.OK -> {
            val data = call.receive<WatermarkEntity>()
            APIResponseInternal.Success(data)
        }
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(call)
    }
}
