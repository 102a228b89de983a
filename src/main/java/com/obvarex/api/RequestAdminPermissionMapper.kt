/*
 * Turns the internal admin permission result into the public response, keeping only the permission
 * document id and replacing any other failure with a fixed retry message.
 */
package com.obvarex.api

import com.obvarex.entity.client.APIResponse

internal fun mapRequestAdminPermission(
    it: APIResponseInternal<RequestAdminPermissionRes>
): APIResponse<String> {
    return when (it) {
        is APIResponseInternal.Success -> APIResponse.Success(
            data = it.data.permissionDocId
        )
        is APIResponseInternal.Other -> APIResponse.Error("Request failed. Please try again.")
        is APIResponseInternal.Unauthorized -> APIResponse.Unauthorized()
    }
}
