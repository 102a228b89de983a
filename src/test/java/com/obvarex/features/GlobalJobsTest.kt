/*
 * Checks app-wide flows: launch, login, session restore, logout, device and journey writes, legacy
 * favourite migration and the offline banner. The tests send GlobalAction and other AppActions,
 * then await AppState. onServer reads the backend's records of sessions, devices, journeys and
 * favourites. login and logout wrap the action and wait that the tests repeat, and keys resolves
 * the encrypted key store from the app's DI on each use.
 */
package com.obvarex.features

import android.database.sqlite.SQLiteDatabase
import com.galsavia.common.AppLauncher
import com.galsavia.common.sdk.di
import com.obvarex.entity.AuthState
import com.obvarex.entity.EncryptedKeyValueStore
import com.obvarex.entity.SyncState
import com.obvarex.entity.SyncStateError
import com.obvarex.features.Jobs.await
import com.obvarex.features.Jobs.onServer
import com.obvarex.features.Jobs.send
import com.obvarex.features.global.GlobalAction
import kotlinx.serialization.json.jsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import standin.backend.str
import java.io.File

/** App-wide jobs through the app's store, the backend stand-in underneath. */
@RunWith(RobolectricTestRunner::class)
class GlobalJobsTest {
    private fun global(a: GlobalAction) = send(AppAction.Global(a))
    /**
     * A getter, so each use resolves the store again from DI.
     */
    private val keys get() = di.direct.instance<EncryptedKeyValueStore>()
    private fun login(): AuthState.LoggedIn {
        // Starts from a provider-only session, so the app itself must complete the login before
        // the state reads LoggedIn.
        global(GlobalAction.AuthUpdated(AuthState.ProviderOnlyLoggedIn(Jobs.admin), false))
        // Waiting for loadingLogin to clear as well keeps a half-finished login from passing.
        return await("logged in") { it.auth is AuthState.LoggedIn && it.loadingLogin == null }.auth as AuthState.LoggedIn
    }
    /**
     * Matches the exact LoggedOut value, so a logout with an error does not pass for one without.
     */
    private fun logout(error: Boolean) = await("logged out") { it.auth == AuthState.LoggedOut(error) }

    @Test fun launchLoginRestoreLogoutAndUnauthorizedSync() {
        val s = Jobs.settled()
        assertEquals("wl-demo" to "profile-demo", s.whitelabel!!.id to s.profile!!.id)
        assertTrue(s.allEvents!!.any { it.id == "ev-demo-wedding" } && s.continuousSync.channels.containsAll(listOf("wl-demo", "demo01")))
        // A previous test may have left the app logged in, so the login flow below starts from
        // LoggedOut.
        if (s.auth !is AuthState.LoggedOut) { global(GlobalAction.Logout(false)); logout(false) }
        // log in: provider session -> /register -> server session and user doc -> LoggedIn
        val auth = login()
        // The server keeps the session id mapped to the user id.
        assertEquals("admin-demo" to "admin-demo", auth.user.userId to onServer { sessions[auth.session.syncGatewaySessionId] })
        assertEquals(auth.session.syncGatewaySessionId, keys.getAuthSession()?.syncGatewaySessionId)
        await("user channels synced") { it.continuousSync.channels.containsAll(listOf("channelLoggedIn", "admin-demo")) }
        // the next launch restores the saved session
        global(GlobalAction.AuthUpdated(AuthState.LoggedOut(false), true)); logout(false)
        global(GlobalAction.AppLaunched)
        assertEquals(auth.session, (await("restored") { it.auth is AuthState.LoggedIn }.auth as AuthState.LoggedIn).session)
        // log out: the sessions are dropped, so nothing is restored
        global(GlobalAction.Logout(false))
        assertEquals("Successfully Logged out!", logout(false).showInfo)
        // Both the server session and the provider session must be gone.
        assertNull(keys.getAuthSession() ?: keys.getAuthProviderSession())
        await("logged-out channels") { "channelLoggedIn" !in it.continuousSync.channels }
        // an UNAUTHORIZED sync error logs out with an error; logging in again works
        login()
        // Sent directly, as if the continuous pull had reported it.
        global(GlobalAction.ContinuousSyncStateUpdated(SyncState.Error(SyncStateError.UNAUTHORIZED)))
        // An UNAUTHORIZED sync logs out with the error flag set and an authentication message.
        assertTrue(logout(true).showError!!.startsWith("Authentication Error"))
        assertNull(keys.getAuthSession())
        assertEquals("admin-demo", login().user.userId)
    }

    @Test fun deviceRegistrationTokenAndJourneys() {
        Jobs.launchedAndLoggedIn()
        // Waits for the device's user, the app journey id and no journey in progress, since all
        // three are written after login.
        val dev = await("device and app journey") { it.device?.loggedInUserId == "admin-demo" && it.appJourneyDocId != null && !it.processingJourney }.device!!
        assertEquals("wl-demo", dev.whitelabelId)
        Jobs.settled() // the login's device writes are done
        global(GlobalAction.UpdateDeviceToken("push-token-1"))
        await("token on the device") { it.device?.token == "push-token-1" }
        // The device comparison is null when the server has no such device yet, so == true keeps
        // waiting instead of failing.
        await("device on the stand-in") { onServer { devices[dev.id]?.jsonObject?.let { it.str("token") == "push-token-1" && it.str("loggedInUserId") == "admin-demo" } } == true }
        val journey = Jobs.state().appJourneyDocId!!
        await("journey on the stand-in") { onServer { journeys[journey] } != null }
    }

    @Test fun legacyFavouritesAreMigrated() {
        Jobs.settled()
        // The same legacy file path that the database layer checks.
        val legacy = File(di.direct.instance<com.obvarex.database.AppDatabase>().context.let { it as android.content.Context }.filesDir, "obvarex.cblite2/db.sqlite3")
        legacy.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(legacy, null).use {
            it.execSQL("CREATE TABLE localdocs (docid TEXT, json BLOB)")
            it.execSQL("INSERT INTO localdocs VALUES ('f1', ?)", arrayOf("""{"id":"f1","favouritePhotos":["ph-demo-1","ph-demo-3"]}""".toByteArray()))
        }
        send(AppAction.AlbumPhotos(AlbumPhotosAction.SetEmailForFavorites("fan@example.com")))
        global(GlobalAction.ClearShowInfo) // the next action after the email is set starts the migration
        // Migration both sends the favourites to the server under the email and deletes the legacy
        // file.
        await("migrated") { onServer { favorites["fan@example.com"] } == setOf("ph-demo-1", "ph-demo-3") && !legacy.exists() }
        // The state also records that the migration ran.
        assertEquals(true, Jobs.state().isFavoritesMigrated)
    }

    @Test fun syncStateDrivesTheOfflineBanner() {
        Jobs.settled()
        global(GlobalAction.ContinuousSyncStateUpdated(SyncState.Error(SyncStateError.OFFLINE)))
        // OFFLINE sets ifOffline and shows a banner whose title mentions offline.
        await("offline banner") { it.continuousSync.ifOffline && it.snackbarInfo!!.title.contains("offline") }
        global(GlobalAction.ContinuousSyncStateUpdated(SyncState.Done))
        // Done clears the banner.
        await("back online, no banner") { it.continuousSync.state == SyncState.Done && it.snackbarInfo == null }
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
