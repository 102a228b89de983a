/*
 * Reduces the migration result to a boolean response: success becomes true whatever string came
 * back, unauthorized passes through, and any other status becomes one fixed error message.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object MigrateFavoritesMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {
    override fun invoke(input: APIResponseInternal<String>): APIResponse<Boolean> =
        when (input) {
            is APIResponseInternal.Success -> APIResponse.Success(data = true)
            is APIResponseInternal.Other -> APIResponse.Error(
                error = "Failed to update favorites. Please try again.",
            )
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
}
