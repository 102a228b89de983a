package com.obvarex.features

import com.obvarex.entity.db.Sync

import org.kodein.type.TypeReference

internal class ProfileProfileReducerSpecialInlinedProviderClosure1x1 : TypeReference<Sync>()
