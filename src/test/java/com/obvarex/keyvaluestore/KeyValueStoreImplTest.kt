/*
 * Checks that KeyValueStoreImpl keeps the provider and server sessions across new instances on the
 * same application context, that clearing drops only the server session, and that saving a session
 * without name or email replaces the earlier one whole. A second test checks that an absent key
 * reads as null while a stored 0 reads back as 0, and that string sets support adding and removing
 * members.
 */
package com.obvarex.keyvaluestore

import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthProviderType
import com.obvarex.entity.AuthServerSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyValueStoreImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val provider = AuthProviderSession(AuthProviderType.FACEBOOK, "fb-1", "token-1", "Ann Lee", "ann@example.com")

    @Test
    fun sessionsSurviveANewInstanceUntilCleared() {
        val server = AuthServerSession("42", provider, "sid-1")
        KeyValueStoreImpl(context).apply {
            save(provider)
            save(server)
        }

        // A new instance reads the values the first one saved.
        val reopened = KeyValueStoreImpl(context)
        assertEquals(provider, reopened.getAuthProviderSession())
        assertEquals(server, reopened.getAuthSession())

        reopened.clearAuthSession()
        assertNull(KeyValueStoreImpl(context).getAuthSession())
        // Clearing removes only the server session; the provider session stays.
        assertEquals(provider, KeyValueStoreImpl(context).getAuthProviderSession())

        // A later session without a name or email keeps none of the earlier user's.
        val nameless = AuthProviderSession(AuthProviderType.FACEBOOK, "fb-2", "token-2", null, null)
        reopened.save(nameless)
        // Equality proves the name and email are null, not left over.
        assertEquals(nameless, KeyValueStoreImpl(context).getAuthProviderSession())
    }

    @Test
    fun missingValuesReadAsNull() {
        val store = KeyValueStoreImpl(context)
        store.putInt("count", 0)
        store.addStringsInSet("set", setOf("a", "b"))
        store.removeStringsFromSet("set", setOf("a"))
        // A stored 0 is kept apart from a missing key, which reads as null.
        assertEquals(0, store.getInt("count"))
        assertNull(store.getInt("other"))
        assertNull(store.getBoolean("flag"))
        // Removing "a" from {a, b} leaves {b}.
        assertEquals(setOf("b"), store.getSet("set"))
    }
}
