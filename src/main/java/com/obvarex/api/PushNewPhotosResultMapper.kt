/*
 * Maps the internal String result of the push-new-photos call to a client-facing Boolean response.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object PushNewPhotosResultMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {
    override fun invoke(
        result: APIResponseInternal<String>
    ): APIResponse<Boolean> {
        // The success body text is dropped, so every Success becomes true, and Other becomes
        // Error.
        return when (result) {
            is APIResponseInternal.Other -> APIResponse.Error()
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
            is APIResponseInternal.Success -> APIResponse.Success(
                true,
            )
        }
    }
}
