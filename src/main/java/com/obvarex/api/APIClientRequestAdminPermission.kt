/*
 * Sends a POST asking for admin permission on one event, putting the session identity, event id
 * and a fixed "request" action in headers, then sorts the reply by status code.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

internal suspend fun APIClient.requestAdminPermissionFetch(
    session: AuthServerSession,
    eventDocId: String
): APIResponseInternal<RequestAdminPermissionRes> {
    val response = http.post<HttpResponse> {
        url.takeFrom(baseURL + "/admin_permission")
        header("userId", session.userId)
        header("Cookie", session.cookie)
        header("eventDocId", eventDocId)
        header("action", "request")
    }
    return when (response.status) {
        // Only a 200 body is decoded, and any status besides 200 or 401 goes back undecoded as
        // Other.
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<RequestAdminPermissionRes>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
