/*
 * Makes a nullable internal result non-null so callers handle one type.
 */
package com.obvarex.api

// A missing result is reported as a non-OK response without a body.
internal class NullToOther<T> : (APIResponseInternal<T>?) -> APIResponseInternal<T> {
    /**
     * Non-null results pass through unchanged.
     */
    override fun invoke(data: APIResponseInternal<T>?): APIResponseInternal<T> =
        data ?: APIResponseInternal.Other(null)
}

internal fun <T> fetchMapper() = NullToOther<T>()
