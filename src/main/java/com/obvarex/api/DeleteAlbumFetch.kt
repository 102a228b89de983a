/*
 * Sends a PUT to the delete_album endpoint with the event and album ids in the query string and
 * the session's userId and cookie as headers, then turns the HTTP status into an internal result.
 * A 200 reads the body as a String. A 401 becomes Unauthorized. Any other status keeps the raw
 * response in Other for the caller.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession

import io.ktor.client.call.TypeInfo
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

import java.lang.reflect.ParameterizedType

import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun APIClient.deleteAlbumFetch(
    eventDocId: String,
    albumDocId: String,
    session: AuthServerSession
): APIResponseInternal<String> {
    val response = HttpStatement(HttpRequestBuilder().apply {
        method = HttpMethod.Put
        // The request carries no body, so both ids reach the server only through the query string.
        body = EmptyContent
        url.takeFrom(
            "$baseURL/delete_album${query(
                mapOf(
                    "eventDocId" to eventDocId,
                    "albumDocId" to albumDocId
                )
            )}"
        )
        header("userId", session.userId)
        header(HttpHeaders.Cookie, session.cookie)
    }, http).execute()
    return when (response.status) {
        HttpStatusCode.OK -> {
            // Resolves the String type argument of the TypeBase subclass for the body receive
            val type = (DeleteAlbumStringType().javaClass.genericSuperclass as ParameterizedType)
                .actualTypeArguments.first()
            // The received body is only cast to String here, and DeleteAlbumResponseMapper never
            // reads it.
            APIResponseInternal.Success(
                response.call.receive(TypeInfo(String::class, type, typeOf<String>())) as String
            )
        }
        // Only 401 is treated as an expired or missing session; 403 and server errors fall through
        // to Other.
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
