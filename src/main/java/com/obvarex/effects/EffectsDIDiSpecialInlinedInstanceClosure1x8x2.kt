package com.obvarex.effects

import com.obvarex.database.DatabaseObservable

import org.kodein.type.TypeReference

internal class EffectsDIDiSpecialInlinedInstanceClosure1x8x2 : TypeReference<DatabaseObservable>()
