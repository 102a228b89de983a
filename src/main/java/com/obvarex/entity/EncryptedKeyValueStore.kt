package com.obvarex.entity

interface EncryptedKeyValueStore : KeyValueStore {

    /**
     * Both saves report success as a Boolean rather than throwing.
     */
    fun save(state: AuthProviderSession): Boolean
    fun save(state: AuthServerSession): Boolean
    val authProviderSession : AuthProviderSession?
    val authSession: AuthServerSession?
    fun clearAuthSession(): Boolean
    fun clearAuthProviderSession(): Boolean
}
