/*
 * Kodein TypeReference subclass that captures the DeviceDataSource type for generic type lookup.
 */
package com.obvarex.features

import com.obvarex.entity.db.DeviceDataSource

import org.kodein.type.TypeReference

internal class ProfileDeviceDataSourceTypeReference : TypeReference<DeviceDataSource>()
