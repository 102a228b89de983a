/*
 * Posts to the admin_permission endpoint and maps the status to an APIResponseInternal: 401 gives
 * Unauthorized, 200 gives Success with the body text, and any other status gives Other holding the
 * response.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import io.ktor.client.call.receive
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode

internal suspend fun APIClient.fetchAdminPermission (
    session: AuthServerSession,
    eventDocId: String,
    action: String,
    permissionDocId: String?
): APIResponseInternal<String> {
    // Every argument, including the session cookie, is sent as a request header rather than in a
    // body.
    val response: HttpResponse = http.post("$baseURL/admin_permission") {
        header("userId", session.userId)
        header(HttpHeaders.Cookie, session.cookie)
        header("eventDocId", eventDocId)
        header("action", action)
        header("permissionDocId", permissionDocId)
    }
    return when (response.status) {
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<String>())
        else -> APIResponseInternal.Other(response)
    }
}
