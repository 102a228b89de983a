/*
 * Persists strings, ints, booleans, string sets and two kinds of auth session in one private
 * SharedPreferences file named by PREFS_NAME. Plain getters return null when a key is absent, and
 * every write goes through an editor committed with asynchronous apply(). The server session is
 * stored as two keys plus a full provider session, so reading it back needs both groups present.
 */
package com.obvarex.keyvaluestore

import android.content.Context
import android.content.SharedPreferences
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthProviderType
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.EncryptedKeyValueStore
import com.obvarex.entity.KeyValueStore

/**
 * The context argument is cast to Context, so passing null or any other type fails when the object
 * is built.
 */
class KeyValueStoreImpl(context: Any? = null) :
    KeyValueStore, EncryptedKeyValueStore {

    private val pref: SharedPreferences = (context as Context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getString(key: String): String? {
        return pref.getString(key, null)
    }

    override fun putString(key: String, value: String) {
        pref.edit().putString(key, value).apply()
    }

    override fun getInt(key: String): Int? {
        // The key check keeps the -1 default from being mistaken for a stored value; a stored -1
        // still comes back as -1.
        return if (doesKeyExist(key)) {
            pref.getInt(key, -1)
        } else null
    }

    override fun putInt(key: String, value: Int) {
        pref.edit().putInt(key, value).apply()
    }

    override fun getBoolean(key: String): Boolean? {
        return if (doesKeyExist(key)) {
            pref.getBoolean(key, true)
        } else null
    }

    override fun putBoolean(key: String, value: Boolean) {
        pref.edit().putBoolean(key, value).apply()
    }

    override fun doesKeyExist(key: String): Boolean {
        return pref.contains(key)
    }

    override fun removeKey(key: String) {
        pref.edit().remove(key).apply()
    }

    override fun getSet(key: String): Set<String>? {
        return pref.getStringSet(key, null)
    }

    override fun addStringsInSet(key: String, values: Set<String>) {
        // Builds a new set instead of changing the one getStringSet returned; for example,
        // existing {a, b} plus values {b, c} stores {a, b, c}.
        val newSet = values.toMutableSet()
        val existingSet = pref.getStringSet(key, null)
        if (existingSet == null) {
            pref.edit().putStringSet(key, newSet).apply()
        } else {
            newSet.addAll(existingSet)
            pref.edit().putStringSet(key, newSet).apply()
        }
    }

    override fun removeStringsFromSet(key: String, values: Set<String>) {
        // A missing key writes nothing. Otherwise existing {a, b, c} minus {b, x} stores {a, c},
        // and removing every member leaves an empty set under the key, so doesKeyExist stays true.
        val existingSet = pref.getStringSet(key, null) ?: return
        val newSet = HashSet<String>()
        newSet.addAll(existingSet)
        newSet.removeAll(values)
        pref.edit().putStringSet(key, newSet).apply()
    }

    override fun doesStringExistInSet(key: String, value: String): Boolean {
        return pref.getStringSet(key, null)?.contains(value) ?: false
    }

    private val keyAuthProviderSessionEmail = "obvarex.auth.providersession.email"
    private val keyAuthProviderSessionUserName = "obvarex.auth.providersession.username"
    private val keyAuthProviderSessionUserId = "obvarex.auth.providersession.userid"
    private val keyAuthProviderSessionToken = "obvarex.auth.providersession.token"
    private val keyAuthProviderSessionProviderType = "obvarex.auth.providersession.providertype"

    override fun save(state: AuthProviderSession): Boolean {
        val edit = pref.edit()

        // Kotlin's apply scope function batches the five puts on one editor; the separate
        // edit.apply() below is the editor's commit, so all fields land together.
        edit.apply {
            putString(keyAuthProviderSessionUserId, state.userId)
            putString(keyAuthProviderSessionToken, state.token)
            putString(keyAuthProviderSessionUserName, state.userName)
            putString(keyAuthProviderSessionEmail, state.email)
            // The enum ordinal is stored, so reordering AuthProviderType changes which type older
            // saved values read back as.
            putInt(keyAuthProviderSessionProviderType, state.providerType.ordinal)
        }
        edit.apply()

        // Returns true without waiting for the asynchronous write to finish.
        return true
    }

    override fun getAuthProviderSession(): AuthProviderSession? {
        val id = pref.getString(keyAuthProviderSessionUserId, null)
        val token = pref.getString(keyAuthProviderSessionToken, null)
        val userName = pref.getString(keyAuthProviderSessionUserName, null)
        val email = pref.getString(keyAuthProviderSessionEmail, null)
        val type = pref.getInt(keyAuthProviderSessionProviderType, -1)
        // Type -1 means no saved session; userName and email stay optional because save removes them
        // when null.
        return if (id != null && token != null && type >= 0) {
            // A stored ordinal of 1, for example, maps to the second entry of
            // AuthProviderType.values().
            AuthProviderSession(
                providerType = AuthProviderType.values()[type],
                userId = id,
                token = token,
                userName = userName,
                email = email,
            )
        } else {
            null
        }
    }

    override fun clearAuthProviderSession(): Boolean {
        val edit = pref.edit()
        edit.apply {
            remove(keyAuthProviderSessionUserId)
            remove(keyAuthProviderSessionToken)
            remove(keyAuthProviderSessionUserName)
            remove(keyAuthProviderSessionEmail)
            remove(keyAuthProviderSessionProviderType)
        }
        edit.apply()
        return true
    }

    private val keyAuthServerSessionUserId = "obvarex.auth.serversession.userid"
    private val keyAuthServerSessionSessionId = "obvarex.auth.serversession.sessionid"
    override fun save(state: AuthServerSession): Boolean {
        val edit = pref.edit()
        edit.apply {
            putString(keyAuthServerSessionUserId, state.userId)
            putString(keyAuthServerSessionSessionId, state.syncGatewaySessionId)
        }
        edit.apply()

        // The provider session goes through its own editor and apply(), so the server keys and the
        // provider keys are two separate writes.
        save(state.providerSession)
        return true
    }

    override fun getAuthSession(): AuthServerSession? {
        val userId = pref.getString(keyAuthServerSessionUserId, null)
        val sessionId = pref.getString(keyAuthServerSessionSessionId, null)
        return if (userId != null && sessionId != null) {
            // Both server keys alone are not enough: without a complete provider session the
            // result is null.
            getAuthProviderSession()?.let {
                AuthServerSession(
                    userId = userId,
                    syncGatewaySessionId = sessionId,
                    providerSession = it
                )
            }
        } else {
            null
        }
    }

    /**
     * Only the two server keys are removed; the provider session stays stored and can still be
     * read through getAuthProviderSession.
     */
    override fun clearAuthSession(): Boolean {
        val edit = pref.edit()
        edit.apply {
            remove(keyAuthServerSessionUserId)
            remove(keyAuthServerSessionSessionId)
        }
        edit.apply()
        return true
    }
}
