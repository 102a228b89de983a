/*
 * Reduces the internal delete-photo result to a Boolean client response, with a fixed message for
 * failures.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object DeletePhotoResponseMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {

    override fun invoke(it: APIResponseInternal<String>): APIResponse<Boolean> =
        when (it) {
            is APIResponseInternal.Success -> APIResponse.Success(true)
            is APIResponseInternal.Other -> APIResponse.Error("Failed to delete photo. Please try again.")
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
}
