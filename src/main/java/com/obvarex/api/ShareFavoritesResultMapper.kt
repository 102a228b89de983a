/*
 * Maps an internal share-favorites result to a client Boolean response.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object ShareFavoritesResultMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {
    override fun invoke(it: APIResponseInternal<String>): APIResponse<Boolean> {
        // Unauthorized is not kept apart here: it and Other both become the same retry error.
        return if (it is APIResponseInternal.Success) {
            APIResponse.Success(true)
        } else {
            APIResponse.Error("Failed to share favorites. Please try again.")
        }
    }
}
