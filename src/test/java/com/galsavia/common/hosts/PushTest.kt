package com.galsavia.common.hosts

import android.content.Intent
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import com.galsavia.common.feature.ObvarexFirebaseMessagingService
import com.galsavia.common.screens.EventHomeActivity
import com.galsavia.common.screens.MainActivity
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
    fun aPostPushBadgesTheFeedAnEventPushOpensTheEventAndANewTokenUpdatesTheDevice() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        assertNotNull(FirebaseApp.getInstance())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        AppLauncher.settle()
        val service = Robolectric.buildService(ObvarexFirebaseMessagingService::class.java).create().get()

        // A new post while the app is in front: the feed tab gets a badge.
        service.onMessageReceived(RemoteMessage.Builder("000000000000@fcm.googleapis.com")
            .setMessageId("m1").addData("type", "4").build())
        AppLauncher.settle(1)
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        assertEquals(1, nav.getBadge(R.id.menu_feed)?.number)

        // A tapped new-photos notification: its extras reach MainActivity, which opens the event.
        val event = appStore.state.globalState.allEvents!!.first()
        controller.newIntent(Intent(app, MainActivity::class.java)
            .putExtra("google.message_id", "m2").putExtra("type", "0").putExtra("eventChannel", event.channel))
        AppLauncher.settle(1)
        assertEquals(EventHomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(event, appStore.state.globalState.visibleEvent)

        service.onNewToken("token-2")
        AppLauncher.settle(1)
        assertEquals("token-2", appStore.state.globalState.deviceToken)
        assertEquals("token-2", appStore.state.globalState.device!!.token)
    }

    companion object {
        @JvmStatic @BeforeClass fun start() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stop() = AppLauncher.stopBackend()
    }
}
