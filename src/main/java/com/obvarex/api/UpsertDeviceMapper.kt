/*
 * Reduces an internal upsert-device result to a public boolean response. Success becomes true and
 * its string is discarded, while Other and Unauthorized map to their public counterparts.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object UpsertDeviceMapper : (APIResponseInternal<String>) -> APIResponse<Boolean> {
    override fun invoke(it: APIResponseInternal<String>): APIResponse<Boolean> {
        return when (it) {
            is APIResponseInternal.Success -> APIResponse.Success(true)
            is APIResponseInternal.Other -> APIResponse.Error()
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
    }
}
