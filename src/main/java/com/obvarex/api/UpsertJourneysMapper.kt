/*
 * Reduces an internal upsert-journeys result to a public boolean response, like UpsertDeviceMapper.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object UpsertJourneysMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {
    override fun invoke(it: APIResponseInternal<String>): APIResponse<Boolean> {
        return when (it) {
            is APIResponseInternal.Success -> APIResponse.Success(true)
            is APIResponseInternal.Other -> APIResponse.Error()
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
    }
}
