/*
 * Internal twin of APIResponse: what a fetch made of the HTTP status, before a mapper turns it into
 * the client-facing APIResponse. Other keeps the raw response (null when the call itself failed).
 */
package com.obvarex.api

import io.ktor.client.statement.HttpResponse

internal sealed class APIResponseInternal<T> {
    data class Success<T>(val data: T) : APIResponseInternal<T>()
    class Unauthorized<T> : APIResponseInternal<T>()
    data class Other<T>(val response: HttpResponse?) : APIResponseInternal<T>()
}
