package com.obvarex.database.ds

import com.obvarex.entity.DeviceEntity

internal object DeviceDataSourceImplUpsertDeviceAndMonitorClosure : (DeviceEntity?) -> DeviceEntity? {
    override fun invoke(entity: DeviceEntity?) = entity
}
