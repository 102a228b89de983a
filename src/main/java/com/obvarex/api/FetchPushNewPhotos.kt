/*
 * Sends an authenticated POST with the event and album ids, then branches on the reply status. A
 * 200 reply has its body read as a String and wrapped in Success. A 401 reply gives Unauthorized,
 * and any other status returns the raw response inside Other. The String type passed to the body
 * reader is read from the generic superclass of CreatePushNewPhotosStringType.
 */
package com.obvarex.api

import com.obvarex.entity.AuthServerSession

import io.ktor.client.call.TypeInfo
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

import java.lang.reflect.ParameterizedType

import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun APIClient.fetchPushNewPhotos(
    session: AuthServerSession,
    eventDocId: String,
    albumDocId: String,
): APIResponseInternal<String> {
    val request = HttpRequestBuilder()
        .apply {
            // Default target, replaced by the real URL below
            url("http", "localhost", 0, "/")
            method = HttpMethod.Post
            body = EmptyContent
            // The client's baseURL replaces the placeholder target, and the session's user id and
            // cookie travel as headers.
            url.takeFrom("$baseURL/create_push_newphotos")
            header("userId", session.userId)
            header("Cookie", session.cookie)
            body = mapOf(
                "eventDocId" to eventDocId,
                "albumDocId" to albumDocId,
            )
        }

    val statement = HttpStatement(request, http)
    val response = statement.execute()

    when (response.status) {
        HttpStatusCode.OK -> Unit
        HttpStatusCode.Unauthorized -> return APIResponseInternal.Unauthorized()
        else -> return APIResponseInternal.Other(response)
    }

    // Resolve the reified String type through the TypeBase subclass
    val superType = CreatePushNewPhotosStringType().javaClass.genericSuperclass!!
    // The first type argument of TypeBase<String> is the Java String type, which receive needs
    // together with the Kotlin type.
    val reifiedType = (superType as ParameterizedType).actualTypeArguments.first()!!

    return APIResponseInternal.Success(
        response.call.receive(TypeInfo(String::class, reifiedType, typeOf<String>())) as String,
    )
}
