/*
 * Reduces a photo-move result to a client APIResponse, dropping the server text so that success is
 * simply true.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object MovePhotosResultMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {
    override fun invoke(it: APIResponseInternal<String>): APIResponse<Boolean> {
        // The when has no else, so each new subtype of APIResponseInternal needs a branch here.
        return when (it) {
            is APIResponseInternal.Success -> APIResponse.Success(true)

            is APIResponseInternal.Other -> APIResponse.Error("Failed to move photos. Please try again.")

            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
    }
}
