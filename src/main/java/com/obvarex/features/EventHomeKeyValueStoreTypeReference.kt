package com.obvarex.features

import com.obvarex.entity.KeyValueStore
import org.kodein.type.TypeReference

// KeyValueStore instance.
internal class EventHomeKeyValueStoreTypeReference : TypeReference<KeyValueStore>()
