/*
 * Converts the internal duplicate-filter result into the client-facing APIResponse, keeping the id
 * list on success.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object FilterDuplicatesMapper : (APIResponseInternal<List<String>>) -> APIResponse<List<String>> {
    /**
     * This when has no else, so it must cover every internal case and any new case needs a branch
     * here.
     */
    override fun invoke(data: APIResponseInternal<List<String>>): APIResponse<List<String>> = when (data) {
        is APIResponseInternal.Success -> APIResponse.Success(data.data)
        is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        is APIResponseInternal.Other -> APIResponse.Error("Failed to filter duplicates. Please try again.")
    }
}
