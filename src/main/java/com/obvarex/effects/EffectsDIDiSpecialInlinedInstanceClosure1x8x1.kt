package com.obvarex.effects

import com.obvarex.database.AppDatabase

import org.kodein.type.TypeReference

internal class EffectsDIDiSpecialInlinedInstanceClosure1x8x1 : TypeReference<AppDatabase>()
