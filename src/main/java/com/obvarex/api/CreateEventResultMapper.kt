/*
 * Reduces the internal create-event result to the public one, keeping only the new event's id on
 * success and dropping the raw response for other statuses.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object CreateEventResultMapper : (APIResponseInternal<CreateEventAPIResponse>) -> APIResponse<String> {
    override fun invoke(it: APIResponseInternal<CreateEventAPIResponse>): APIResponse<String> =
        when (it) {
            is APIResponseInternal.Success -> APIResponse.Success(it.data.id)
            is APIResponseInternal.Other -> APIResponse.Error()
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
}
