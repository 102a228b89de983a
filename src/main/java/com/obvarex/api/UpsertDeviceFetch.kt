/*
 * Posts a device to upsert_device and sorts the reply into the internal result type by HTTP
 * status.
 */
package com.obvarex.api

import com.obvarex.entity.Device
import io.ktor.client.call.receive
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend inline fun APIClient.upsertDeviceFetch(
    device: Device
): APIResponseInternal<String> {
    val response = http.post<HttpResponse>("$baseURL/upsert_device") {
        body = device
    }
    // Any status other than 200 or 401, including other 2xx codes, keeps the raw response in
    // Other.
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<String>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
