/*
 * Wraps each DeviceEntity from the live device query in a DeviceUpdated action.
 */
package com.obvarex.features.global

import com.obvarex.entity.DeviceEntity

internal object LiveDeviceToDeviceUpdated : (DeviceEntity) -> GlobalAction.DeviceUpdated {
    override fun invoke(it: DeviceEntity): GlobalAction.DeviceUpdated = GlobalAction.DeviceUpdated(it)
}
