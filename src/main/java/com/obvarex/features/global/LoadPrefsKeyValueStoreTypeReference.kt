/*
 * Subclasses Kodein's TypeReference to capture the KeyValueStore type at runtime.
 */
package com.obvarex.features.global

import com.obvarex.entity.KeyValueStore

import org.kodein.type.TypeReference

internal class LoadPrefsKeyValueStoreTypeReference : TypeReference<KeyValueStore>()
