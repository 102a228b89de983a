/*
 * Passes an optional device through unchanged, so a null input comes back as null.
 */
package com.obvarex.database.ds

import com.obvarex.entity.DeviceEntity

internal object KeepDeviceIfPresent : (DeviceEntity?) -> DeviceEntity? {
    override fun invoke(entity: DeviceEntity?) = entity
}
