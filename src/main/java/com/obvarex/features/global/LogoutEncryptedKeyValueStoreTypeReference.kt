/*
 * Subclasses Kodein's TypeReference to capture the EncryptedKeyValueStore type at runtime.
 */
package com.obvarex.features.global

import com.obvarex.entity.EncryptedKeyValueStore

import org.kodein.type.TypeReference

internal class LogoutEncryptedKeyValueStoreTypeReference : TypeReference<EncryptedKeyValueStore>()
