/*
 * Converts an edit-album-name APIResponseInternal into the client-facing APIResponse, reducing
 * success to true.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object EditAlbumNameMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {

    /**
     * This when has no else branch, so it stops compiling if APIResponseInternal gains a subtype
     * that is not mapped here.
     */
    override fun invoke(apiResponse: APIResponseInternal<String>): APIResponse<Boolean> =
        when (apiResponse) {
            is APIResponseInternal.Success -> APIResponse.Success(
                true
            )
            is APIResponseInternal.Other -> APIResponse.Error(
                "Failed to edit album name. Please try again."
            )
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
}
