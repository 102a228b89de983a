/*
 * Adds saving, reading and clearing of the two auth session types to KeyValueStore; each save or
 * clear returns a Boolean result.
 */
package com.obvarex.entity

interface EncryptedKeyValueStore : KeyValueStore {

    fun save(state: AuthProviderSession): Boolean
    fun save(state: AuthServerSession): Boolean
    fun getAuthProviderSession(): AuthProviderSession?
    fun getAuthSession(): AuthServerSession?
    fun clearAuthSession(): Boolean
    fun clearAuthProviderSession(): Boolean
}
