package com.obvarex.features

import com.galsavia.common.AppLauncher
import com.obvarex.entity.AuthState
import com.obvarex.entity.SyncState
import com.obvarex.entity.SyncStateError
import com.obvarex.features.Jobs.await
import com.obvarex.features.Jobs.send
import com.obvarex.features.global.GlobalAction
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner

/** App-wide jobs; the methods run in name order on the one store of this JVM. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class GlobalJobsTest {
    private fun global(a: GlobalAction) = send(AppAction.Global(a))

    @Test fun a_launchLoadsWhitelabelProfileSampleEventsAndPrefs() {
        val s = await("launch") { it.whitelabel?.id == "wl-demo" && it.profile?.id == "profile-demo" &&
                it.allEvents!!.any { e -> e.id == "ev-demo-wedding" } && it.shouldPresentEventsMissingWarning != null }
        assertTrue(s.auth is AuthState.LoggedOut)
        assertTrue("continuous sync follows the brand channels", s.continuousSync.channels.contains("wl-demo"))
    }

    @Test fun b_loginTurnsTheProviderSessionIntoAServerSession() {
        global(GlobalAction.AuthUpdated(AuthState.ProviderOnlyLoggedIn(Jobs.admin), false))
        val s = await("logged in") { it.auth is AuthState.LoggedIn }
        val auth = s.auth as AuthState.LoggedIn
        assertEquals("admin-demo", auth.session.userId)
        assertEquals("admin-demo", auth.user.userId)
        assertTrue(auth.session.syncGatewaySessionId.isNotEmpty())
    }

    @Test fun c_launchRestoresTheSavedSession() {
        AppLauncher.settle(3) // the launch this test's Application sent
        global(GlobalAction.AuthUpdated(AuthState.LoggedOut(false), true))
        await("out") { it.auth is AuthState.LoggedOut }
        global(GlobalAction.AppLaunched)
        assertEquals("admin-demo", (await("restored") { it.auth is AuthState.LoggedIn }.auth as AuthState.LoggedIn).user.userId)
    }

    @Test fun d_deviceIsRegisteredAndJourneysRecorded() {
        val s = await("device and journey") { it.device != null && it.appJourneyDocId != null && !it.processingJourney }
        assertEquals("wl-demo", s.device!!.whitelabelId)
        assertEquals("admin-demo", await("device user") { it.device?.loggedInUserId != null }.device!!.loggedInUserId)
    }

    @Test fun e_legacyFavouritesAreMigratedOnceAnEmailIsSet() {
        send(AppAction.AlbumPhotos(AlbumPhotosAction.SetEmailForFavorites("fan@example.com")))
        global(GlobalAction.RunFavoriteMigration)
        assertEquals(true, await("migrated") { it.isFavoritesMigrated == true }.isFavoritesMigrated)
    }

    @Test fun f_offlineSyncShowsTheOfflineBanner() {
        global(GlobalAction.ContinuousSyncStateUpdated(SyncState.Error(SyncStateError.OFFLINE)))
        assertTrue(await("banner") { it.snackbarInfo != null }.snackbarInfo!!.title.contains("offline"))
        global(GlobalAction.ContinuousSyncStateUpdated(SyncState.Done))
        assertEquals(SyncState.Done, await("back online") { it.continuousSync.state == SyncState.Done }.continuousSync.state)
    }

    @Test fun g_unauthorizedSyncLogsOut() {
        Jobs.launchedAndLoggedIn()
        global(GlobalAction.ContinuousSyncStateUpdated(SyncState.Error(SyncStateError.UNAUTHORIZED)))
        assertEquals(AuthState.LoggedOut(true), await("logged out") { it.auth is AuthState.LoggedOut }.auth)
    }

    @Test fun h_logoutClearsTheSessionForTheNextLaunch() {
        Jobs.launchedAndLoggedIn()
        global(GlobalAction.Logout(false))
        await("logged out") { it.auth == AuthState.LoggedOut(false) }
        global(GlobalAction.AppLaunched)
        AppLauncher.settle(3)
        assertTrue(Jobs.state().auth is AuthState.LoggedOut)
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
