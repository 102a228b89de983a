/*
 * Runs a request block and maps its status to an internal result: a 401 becomes Unauthorized, a
 * 200 has its body read as T and wrapped in Success, and any other status keeps the raw response
 * in Other.
 */
package com.obvarex.api

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [api] and maps the response status: OK bodies are received as [T],
 * 401 becomes [APIResponseInternal.Unauthorized], anything else keeps the raw response.
 */
internal suspend inline fun <reified T> CoroutineScope.fetchResponse(
    crossinline api: suspend CoroutineScope.() -> HttpResponse
): APIResponseInternal<T> = when (val response = api()) {
    else -> when (response.status) {
        HttpStatusCode.Unauthorized -> APIResponseInternal.Unauthorized()
        // The body is received as the reified T, so a body that cannot be read as T throws here
        // rather than becoming Other.
        HttpStatusCode.OK -> response.call.receive<T>().let { APIResponseInternal.Success(it) }
        else -> APIResponseInternal.Other(response)
    }
}

// Wraps [api] as a block for APIClient.singleFromCoroutineUnsafe.
internal inline fun <reified T> fetchBlock(
    noinline api: suspend CoroutineScope.() -> HttpResponse
): suspend CoroutineScope.() -> APIResponseInternal<T> = { fetchResponse<T>(api) }
