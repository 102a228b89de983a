/*
 * Kodein TypeReference subclass that captures the KeyValueStore type for generic type lookup.
 */
package com.obvarex.features

import com.obvarex.entity.KeyValueStore
import org.kodein.type.TypeReference

internal class MyPhotosLoadFaceDataKeyValueStoreTypeReference : TypeReference<KeyValueStore>()
