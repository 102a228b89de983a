package com.obvarex.features

import com.obvarex.entity.client.APIResponse

internal object ProfilePerformActionItemClosure5 : Function1<APIResponse<Boolean>, ProfileAction.AdminPermissionRequestCompleted> by ProfileAction::AdminPermissionRequestCompleted
