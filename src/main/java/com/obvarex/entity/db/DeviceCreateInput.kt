/*
 * Input bundle handed to DeviceDataSource; session and deviceToken may be null.
 */
package com.obvarex.entity.db

import com.obvarex.entity.AuthServerSession

data class DeviceCreateInput(
    val session: AuthServerSession?,
    val deviceToken: String?,
    val whitelabelId: String,
    val maxEventBuildSupported: Int
)
