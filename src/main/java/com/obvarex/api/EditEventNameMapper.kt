/*
 * Converts the internal edit result into a client response, discarding the success body and
 * replacing every other failure with a fixed retry message.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object EditEventNameMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {
    override fun invoke(response: APIResponseInternal<String>) = when (response) {
        is APIResponseInternal.Success -> APIResponse.Success(true)

        is APIResponseInternal.Other -> APIResponse.Error("Failed to edit event name. Please try again.")

        is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
    }
}
