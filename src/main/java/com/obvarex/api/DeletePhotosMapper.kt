/*
 * Converts a delete-photos APIResponseInternal into the APIResponse the client sees, reducing
 * success to true.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object DeletePhotosMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {

    /**
     * The reply text in Success is discarded, and the details of Other's response give way to a
     * fixed message.
     */
    override fun invoke(apiResponse: APIResponseInternal<String>): APIResponse<Boolean> =
        when (apiResponse) {
            is APIResponseInternal.Success -> APIResponse.Success(
                true
            )
            is APIResponseInternal.Other -> APIResponse.Error(
                "Failed to delete photos. Please try again."
            )
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
}
