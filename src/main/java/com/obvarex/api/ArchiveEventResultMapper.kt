/*
 * Maps an archive result to APIResponse<Boolean>. Success becomes true and drops the body text,
 * Other becomes a fixed retry message, and Unauthorized passes through.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object ArchiveEventResultMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {
    override fun invoke(result: APIResponseInternal<String>): APIResponse<Boolean> {
        // With no else branch, the compiler requires these cases to cover every
        // APIResponseInternal.
        return when(result) {
            is APIResponseInternal.Success -> APIResponse.Success(true)
            is APIResponseInternal.Other -> APIResponse.Error<Boolean>("Failed to delete event. Please try again.")
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized<Boolean>()
        }
    }
}
