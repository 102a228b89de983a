/*
 * Makes a nullable internal result non-null so callers handle one type.
 */
package com.obvarex.api

// A missing result is reported as a non-OK response without a body.
internal object NullToOther : (APIResponseInternal<Any?>?) -> APIResponseInternal<Any?> {
    /**
     * Non-null results pass through unchanged.
     */
    override fun invoke(data: APIResponseInternal<Any?>?): APIResponseInternal<Any?> =
        data ?: APIResponseInternal.Other(null)
}
