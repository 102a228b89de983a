package com.obvarex.features

import com.obvarex.entity.db.DeviceDataSource

import org.kodein.type.TypeReference

internal class ProfileProfileReducerSpecialInlinedInstanceClosure1x3 : TypeReference<DeviceDataSource>()
