/*
 * Turns the internal favorites result into the client-facing APIResponse, passing the data through
 * unchanged on success.
 */
package com.obvarex.api

import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.client.APIResponse

internal object FavoritesResultMapper : (APIResponseInternal<Map<String, List<PhotoEntity>>>) -> APIResponse<Map<String, List<PhotoEntity>>> {
    override fun invoke(input: APIResponseInternal<Map<String, List<PhotoEntity>>>): APIResponse<Map<String, List<PhotoEntity>>> {
        // Other discards the raw response in favour of a fixed message; with no else branch, any
        // new APIResponseInternal subtype needs a case here.
        return when (input) {
            is APIResponseInternal.Success -> APIResponse.Success(input.data)
            is APIResponseInternal.Other -> APIResponse.Error("Failed to get favorites. Please try again.")
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
    }
}
