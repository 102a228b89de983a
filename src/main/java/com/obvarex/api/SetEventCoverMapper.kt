/*
 * Turns the event-cover fetch result into a caller answer: success becomes true with the body
 * dropped, other statuses become a fixed error, and 401 stays Unauthorized.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object SetEventCoverMapper :
    Function1<APIResponseInternal<String>, APIResponse<Boolean>> {
    override fun invoke(result: APIResponseInternal<String>): APIResponse<Boolean> {
        // There is no else branch, so a new APIResponseInternal subtype stops this when from
        // compiling.
        return when (result) {
            is APIResponseInternal.Success -> {
                APIResponse.Success(
                    data = true,
                )
            }

            is APIResponseInternal.Other -> {
                APIResponse.Error(
                    error = "Failed to set event cover. Please try again.",
                )
            }

            is APIResponseInternal.Unauthorized -> {
                APIResponse.Unauthorized()
            }
        }
    }
}
