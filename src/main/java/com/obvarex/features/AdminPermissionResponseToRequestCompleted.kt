/*
 * Wraps an admin permission API response in an AdminPermissionRequestCompleted action by
 * delegating to that action's constructor.
 */
package com.obvarex.features

import com.obvarex.entity.client.APIResponse

internal object AdminPermissionResponseToRequestCompleted : Function1<APIResponse<Boolean>, ProfileAction.AdminPermissionRequestCompleted> by ProfileAction::AdminPermissionRequestCompleted
