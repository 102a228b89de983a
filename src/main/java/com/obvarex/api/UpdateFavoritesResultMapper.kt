/*
 * Converts the update-favorites result into a client response; the success body is ignored, so any
 * 200 yields true, while other non-401 statuses get a fixed retry message.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object UpdateFavoritesResultMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {

    override fun invoke(it: APIResponseInternal<String>): APIResponse<Boolean> = when(it){
        is APIResponseInternal.Other -> APIResponse.Error(error = "Failed to update favorites. Please try again.")
        is APIResponseInternal.Success -> APIResponse.Success(data = true)
        is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
    }
}
