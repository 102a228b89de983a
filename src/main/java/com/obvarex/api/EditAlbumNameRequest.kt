/*
 * Renames an album with a PUT to edit_album_name, sending the album id and new name as query
 * parameters along with the session's userId and Cookie headers, then sorts the reply by status
 * for EditAlbumNameMapper.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession
import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

internal suspend fun APIClient.editAlbumNameRequest(
    albumDocId: String,
    newName: String,
    session: AuthServerSession
): APIResponseInternal<String> {
    val builder = HttpRequestBuilder().apply {
        url("http", "localhost", 0, "/")
        method = HttpMethod.Put
        body = EmptyContent
        // takeFrom replaces the URL set above with baseURL, the path and the query string, and the
        // body stays EmptyContent.
        url.takeFrom(baseURL + "/edit_album_name" + query(mapOf("albumDocId" to albumDocId, "newName" to newName)))
        header("userId", session.userId)
        header("Cookie", session.cookie)
    }
    val response: HttpResponse = HttpStatement(builder, http).execute()
    // Only 200 is Success; 401 is Unauthorized, and everything else is Other.
    return when (response.status) {
        HttpStatusCode.OK -> APIResponseInternal.Success(response.receive<String>())
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
