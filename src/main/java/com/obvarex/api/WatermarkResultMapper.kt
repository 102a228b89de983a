/*
 * Maps an internal watermark result to a client Boolean response, keeping unauthorized apart from
 * other failures.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object WatermarkResultMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {
    override fun invoke(it: APIResponseInternal<String>): APIResponse<Boolean> {
        // Success discards the server's text and yields true; no else branch is needed.
        return when (it) {
            is APIResponseInternal.Success -> APIResponse.Success(true)
            is APIResponseInternal.Other -> APIResponse.Error("Failed to set watermark. Please try again.")
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
    }
}
