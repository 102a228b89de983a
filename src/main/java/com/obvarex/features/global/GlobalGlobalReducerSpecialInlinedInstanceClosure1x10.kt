package com.obvarex.features.global

import com.obvarex.entity.db.JourneyDataSource

import org.kodein.type.TypeReference

internal class GlobalGlobalReducerSpecialInlinedInstanceClosure1x10 : TypeReference<JourneyDataSource>()
