package com.obvarex.features.global

import com.obvarex.entity.DeviceEntity

internal object GlobalGlobalReducerLive2Closure1x1 : (DeviceEntity) -> GlobalAction.DeviceUpdated {
    override fun invoke(it: DeviceEntity): GlobalAction.DeviceUpdated = GlobalAction.DeviceUpdated(it)
}
