/*
 * Maps the internal lookup result onto EventCodeToDocIdResult, so callers see success, not-found,
 * unauthorized or a generic error.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.EventCodeToDocIdResult
import io.ktor.http.HttpStatusCode

internal object EventCodeToDocIdMapper : (APIResponseInternal<EventCodeToDocIdResult.Success>) -> APIResponse<EventCodeToDocIdResult> {
    /**
     * Success passes the decoded result through unchanged. In Other, a null response has no status
     * and so ends in the generic Error, as does any status besides 404.
     */
    override fun invoke(response: APIResponseInternal<EventCodeToDocIdResult.Success>): APIResponse<EventCodeToDocIdResult> =
        when (response) {
            is APIResponseInternal.Success -> APIResponse.Success(response.data)
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
            is APIResponseInternal.Other -> {
                // A 404 means the event code is unknown, which is a valid result rather than an error
                when (response.response?.status) {
                    HttpStatusCode.NotFound -> APIResponse.Success(EventCodeToDocIdResult.NotFound)
                    else -> APIResponse.Error()
                }
            }
        }
}
