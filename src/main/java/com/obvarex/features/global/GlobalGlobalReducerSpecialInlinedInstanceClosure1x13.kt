package com.obvarex.features.global

import com.obvarex.entity.db.LegacyFavoritesDataSource

import org.kodein.type.TypeReference

internal class GlobalGlobalReducerSpecialInlinedInstanceClosure1x13 : TypeReference<LegacyFavoritesDataSource>()
