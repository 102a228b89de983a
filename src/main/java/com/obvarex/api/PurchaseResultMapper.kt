/*
 * Converts the internal purchase-list result into APIResponse, keeping the list on success and
 * reducing other failures to one fixed message.
 */
package com.obvarex.api

import com.obvarex.entity.PurchaseEntity
import com.obvarex.entity.client.APIResponse

internal object PurchaseResultMapper : (APIResponseInternal<List<PurchaseEntity>>) -> APIResponse<List<PurchaseEntity>> {
    override fun invoke(input: APIResponseInternal<List<PurchaseEntity>>): APIResponse<List<PurchaseEntity>> {
        // Unauthorized is kept separate from Error rather than merged into the generic message.
        return when (input) {
            is APIResponseInternal.Success -> APIResponse.Success(input.data)
            is APIResponseInternal.Other -> APIResponse.Error("Failed to get your purchases. Please try again.")
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
        }
    }
}
