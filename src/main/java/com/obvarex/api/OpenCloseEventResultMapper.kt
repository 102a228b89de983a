/*
 * Keeps the action given at construction only to word the error message.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal class OpenCloseEventResultMapper(private val action: String) : (APIResponseInternal<String>) -> APIResponse<Boolean> {
    override fun invoke(it: APIResponseInternal<String>): APIResponse<Boolean> {
        // An action other than exactly "open", including a typo, gives the "close" wording.
        return when (it) {
            is APIResponseInternal.Success -> APIResponse.Success(true)

            is APIResponseInternal.Other -> APIResponse.Error("Failed to ${if (action == "open") "open" else "close"} event. Please try again.")

            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
    }
}
