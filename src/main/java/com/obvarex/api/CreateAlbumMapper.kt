/*
 * Reduces a create-album result to the new album's id, a fixed retry message for any other status,
 * or an unauthorized response.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object CreateAlbumMapper : (APIResponseInternal<CreateAlbumRes>) -> APIResponse<String> {
    override fun invoke(result: APIResponseInternal<CreateAlbumRes>): APIResponse<String> {
        return when (result) {
            is APIResponseInternal.Success -> APIResponse.Success(result.data.id)
            is APIResponseInternal.Other -> APIResponse.Error("Failed to create album. Please try again.")
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
    }
}
