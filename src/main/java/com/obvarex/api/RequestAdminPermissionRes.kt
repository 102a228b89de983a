/*
 * Decoded body of a successful admin permission request, carrying one document id.
 */
package com.obvarex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.obvarex.api.APIClient.requestAdminPermission.Res")
data class RequestAdminPermissionRes(
    val permissionDocId: String
)
