package com.obvarex.features

import com.obvarex.entity.effects.Follow

import org.kodein.type.TypeReference

internal class ProfileProfileReducerSpecialInlinedInstanceClosure1x2 : TypeReference<Follow>()
