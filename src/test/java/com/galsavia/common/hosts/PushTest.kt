/*
 * Feeds Firebase messages to ObvarexFirebaseMessagingService while MainActivity is open and checks
 * their effects through appStore and the badges on the bottom navigation. Firebase is set up first
 * through its init provider. The test then waits for events to load, because the photo pushes
 * carry the first event's channel. Pushes go in by direct calls to onMessageReceived, then a
 * notification tap is simulated by giving MainActivity a new intent with the message's extras, and
 * last onNewToken is called. After each step, Screens.until waits for the app to catch up.
 */
package com.galsavia.common.hosts

import android.content.Intent
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import com.galsavia.common.feature.ObvarexFirebaseMessagingService
import com.galsavia.common.screens.EventHomeActivity
import com.galsavia.common.screens.MainActivity
import com.galsavia.common.screens.Screens
import com.galsavia.common.sdk.appStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun foregroundPushesBadgeTheirTabsATappedOneOpensTheEventAndANewTokenUpdatesTheDevice() {
        // Registers Firebase's init provider by hand, so FirebaseApp exists before the service is
        // built.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        assertNotNull(FirebaseApp.getInstance())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        Screens.until("the events", 60) { appStore.state.globalState.allEvents?.isNotEmpty() == true }
        val event = appStore.state.globalState.allEvents!!.first()
        // The service is only created, so messages reach it only through the direct calls below.
        val service = Robolectric.buildService(ObvarexFirebaseMessagingService::class.java).create().get()
        // Sends the service one RemoteMessage with this id and these data pairs.
        fun push(id: String, vararg data: Pair<String, String>) = service.onMessageReceived(
            RemoteMessage.Builder("000000000000@fcm.googleapis.com").setMessageId(id).setData(mapOf(*data)).build())

        // While the app is in front on the More tab, each new post adds one to the feed tab's badge, each new photos push one to home's.
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        nav.selectedItemId = R.id.menu_more
        for (n in 1..2) {
            push("post$n", "type" to "4")
            // Each push raises the count by one, so after the second the feed badge must read 2.
            Screens.until("feed badge $n") { nav.getBadge(R.id.menu_feed)?.number == n }
        }
        for (n in 1..2) {
            // These pushes carry the event's channel, and two of them bring the home badge to 2.
            push("photos$n", "type" to "0", "eventChannel" to event.channel)
            Screens.until("home badge $n") { nav.getBadge(R.id.menu_home)?.number == n }
        }

        // A tapped new-photos notification: its extras reach MainActivity, which opens the event.
        controller.newIntent(Intent(app, MainActivity::class.java)
            .putExtra("google.message_id", "m2").putExtra("type", "0").putExtra("eventChannel", event.channel))
        // started keeps the first activity seen, because nextStartedActivity removes each entry it
        // returns.
        var started: Intent? = null
        Screens.until("the event opened") { started = started ?: shadowOf(app).nextStartedActivity; started != null }
        assertEquals(EventHomeActivity::class.java.name, started!!.component!!.className)
        // The store's visible event must be the event named in the intent's extras.
        assertEquals(event, appStore.state.globalState.visibleEvent)

        // The new token must reach both the device record and deviceToken in the global state.
        service.onNewToken("token-2")
        Screens.until("the device's new token") { appStore.state.globalState.device?.token == "token-2" }
        assertEquals("token-2", appStore.state.globalState.deviceToken)
    }

    companion object {
        @JvmStatic @BeforeClass fun start() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stop() = AppLauncher.stopBackend()
    }
}
