package com.obvarex.features.global

import com.obvarex.entity.db.ProfileDataSource

import org.kodein.type.TypeReference

internal class GlobalGlobalReducerSpecialInlinedInstanceClosure1x5 : TypeReference<ProfileDataSource>()
