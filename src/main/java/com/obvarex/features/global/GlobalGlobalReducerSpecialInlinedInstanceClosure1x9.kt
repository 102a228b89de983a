package com.obvarex.features.global

import com.obvarex.entity.EncryptedKeyValueStore

import org.kodein.type.TypeReference

internal class GlobalGlobalReducerSpecialInlinedInstanceClosure1x9 : TypeReference<EncryptedKeyValueStore>()
