/*
 * Logs in through Facebook under Robolectric, with FacebookStandIn installed once for the class
 * and a backend that is started before all tests and stopped after them. The single test opens
 * MainActivity and calls loginWith with a cancel, an error and a successful answer, in that order.
 * It reads each result from appStore's global auth state and then logs out. The session stored in
 * KeyValueStoreImpl must follow the auth state, and logout must also clear the Facebook access
 * token.
 */
package com.galsavia.common.hosts

import com.facebook.AccessToken
import com.facebook.internal.FacebookInitProvider
import com.galsavia.common.AppLauncher
import com.galsavia.common.feature.auth.logout
import com.galsavia.common.screens.MainActivity
import com.galsavia.common.screens.Screens
import com.galsavia.common.screens.Screens.loginWith
import com.galsavia.common.sdk.appStore
import com.obvarex.entity.AuthState
import com.obvarex.keyvaluestore.KeyValueStoreImpl
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.facebook.FacebookStandIn
import standin.facebook.FacebookStandIn.Answer

@RunWith(RobolectricTestRunner::class)
class FacebookLoginTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun cancelAndErrorStayLoggedOutLoginRegistersAndLogoutClearsBothSessions() {
        // What Android does at process start from the manifest.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "${app.packageName}.FacebookInitProvider")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppLauncher.settle()
        val auth = { appStore.state.globalState.auth }

        main.loginWith(Answer.CANCEL)
        assertTrue(auth() is AuthState.LoggedOut)
        // loadingLogin going back to null shows that the failed attempt left no login in progress.
        assertNull(appStore.state.globalState.loadingLogin)
        main.loginWith(Answer.ERROR)
        assertTrue(auth() is AuthState.LoggedOut)
        assertNull(appStore.state.globalState.loadingLogin)

        main.loginWith(Answer.LOGIN)
        // Given a longer wait than the default, because the login completes asynchronously.
        Screens.until("logged in", 60) { auth() is AuthState.LoggedIn }
        val loggedIn = auth() as AuthState.LoggedIn
        assertEquals(FacebookStandIn.userId, loggedIn.session.providerSession.userId)
        assertEquals("Ann Lee", loggedIn.session.providerSession.userName)
        // The session in the store must equal the one saved in KeyValueStoreImpl.
        assertEquals(loggedIn.session, KeyValueStoreImpl(app).getAuthSession())

        logout()
        Screens.until("logged out") { auth() is AuthState.LoggedOut }
        // Logout must clear the Facebook token as well as the app's own saved session and provider
        // session.
        assertNull(AccessToken.getCurrentAccessToken())
        assertNull(KeyValueStoreImpl(app).getAuthSession())
        assertNull(KeyValueStoreImpl(app).getAuthProviderSession())
    }

    companion object {
        @JvmStatic @BeforeClass fun start() { AppLauncher.startBackend(); FacebookStandIn.install() }
        @JvmStatic @AfterClass fun stop() = AppLauncher.stopBackend()
    }
}
