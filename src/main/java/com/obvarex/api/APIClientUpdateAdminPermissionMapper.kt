/*
 * Reduces an admin-permission response to a Boolean result. Success ignores its body and becomes
 * true, Unauthorized passes through, and any other status becomes a generic retry message.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal object APIClientUpdateAdminPermissionMapper: ((APIResponseInternal<String>) -> (APIResponse<Boolean>)) {
    override fun invoke(
        it: APIResponseInternal<String>
    ): APIResponse<Boolean> {
        return when (it) {
            is APIResponseInternal.Other ->
                APIResponse.Error<Boolean>("Request failed. Please try again.")
            is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
            is APIResponseInternal.Success -> {
                APIResponse.Success(true)
            }
        }
    }
}
