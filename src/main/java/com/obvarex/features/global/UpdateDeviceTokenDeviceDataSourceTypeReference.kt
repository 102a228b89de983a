/*
 * Subclasses Kodein's TypeReference to capture the DeviceDataSource type at runtime.
 */
package com.obvarex.features.global

import com.obvarex.entity.db.DeviceDataSource

import org.kodein.type.TypeReference

internal class UpdateDeviceTokenDeviceDataSourceTypeReference : TypeReference<DeviceDataSource>()
