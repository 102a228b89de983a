package com.obvarex.api

import io.ktor.client.call.TypeBase

/**
 * Internal type for the response body.
 */
internal class RequestAdminPermissionResType : TypeBase<RequestAdminPermissionRes>()
