/*
 * Sends a PUT to the delete_photo endpoint with the photo id as the only query parameter and the
 * session's userId and cookie as headers. The status then picks the result. A 200 receives the
 * body as a String, whose type comes from DeletePhotoStringType. A 401 becomes Unauthorized.
 * Everything else wraps the raw response in Other.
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
internal suspend fun APIClient.deletePhotoFetch(
    photoDocId: String,
    session: AuthServerSession
): APIResponseInternal<String> {
    val response = HttpStatement(HttpRequestBuilder().apply {
        method = HttpMethod.Put
        // No body is sent; the id travels in the URL.
        body = EmptyContent
        url.takeFrom("$baseURL/delete_photo${query(
            mapOf("photoDocId" to photoDocId)
        )}")
        header("userId", session.userId)
        header(HttpHeaders.Cookie, session.cookie)
    }, http).execute()
    return when (response.status) {
        HttpStatusCode.OK -> {
            // Resolves the String type argument of the TypeBase subclass for the body receive
            val type = (DeletePhotoStringType().javaClass.genericSuperclass as ParameterizedType)
                .actualTypeArguments.first()
            APIResponseInternal.Success(
                response.call.receive(TypeInfo(String::class, type, typeOf<String>())) as String
            )
        }
        // Only a 401 signals an auth problem; other failures go to Other.
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        else -> APIResponseInternal.Other(response)
    }
}
