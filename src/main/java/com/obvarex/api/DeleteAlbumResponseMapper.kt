/*
 * Collapses the internal delete-album result into a Boolean client response with a user-facing
 * message for failures.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object DeleteAlbumResponseMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {

    override fun invoke(it: APIResponseInternal<String>): APIResponse<Boolean> =
        when (it) {
            is APIResponseInternal.Success -> APIResponse.Success(true)
            is APIResponseInternal.Other -> APIResponse.Error("Failed to delete album. Please try again.")
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
}
