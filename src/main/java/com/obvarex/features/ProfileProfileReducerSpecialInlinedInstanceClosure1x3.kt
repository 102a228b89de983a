package com.obvarex.features

import com.obvarex.entity.db.DeviceDataSource

import org.kodein.type.TypeReference

class ProfileProfileReducerSpecialInlinedInstanceClosure1x3 : TypeReference<DeviceDataSource>()
