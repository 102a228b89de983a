package com.galsavia.common.screens

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import com.galsavia.common.databinding.VmEventBinding
import com.galsavia.common.databinding.VmFollowNowBinding
import com.galsavia.common.databinding.VmProfileContactBinding
import com.galsavia.common.databinding.VmProfileHeaderBinding
import com.obvarex.features.Jobs
import com.obvarex.features.Jobs.onServer
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendServer
import standin.backend.obj
import java.net.InetAddress
import java.net.InetSocketAddress

/** The home tab: the studio's profile, the events followed, what a tap on them does, search and pull to refresh. One method: the store is shared. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    @Test
    fun profileJobs() {
        val main = Screens.main()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)!!
        fun shown() = Screens.rows(list).flatMap { Screens.texts(it.root) }.filter { it.isNotEmpty() }
        Screens.row(list, "A demo photo studio for trying the app.")

        // Pull to refresh restarts the app's sync, which stops for good on a client error (a bare server's 404s), logged out.
        val port = AppLauncher.server!!.port
        AppLauncher.server!!.stop()
        val bare = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply { start() }
        val banner = "Connection error. This app is offline."
        Screens.until("the sync error banner", 30) { banner in Screens.texts(main.window.decorView) }
        bare.stop(0)
        AppLauncher.server = BackendServer(port).start()
        onServer { update("profile-demo", "about" to "Fresh from the server") }
        AppLauncher.settle(3)
        assertTrue("recovered without a refresh", "Fresh from the server" !in shown() && banner in Screens.texts(main.window.decorView))
        pull(main)
        Screens.row(list, "Fresh from the server")
        Screens.until("the banner to go") { banner !in Screens.texts(main.window.decorView) }

        Screens.logIn()
        Screens.row(list, "Anna & Ben's Wedding")
        Screens.clear()

        // Follow by code: the followed event joins the list.
        fun follow(code: String) = Screens.rows(list, VmFollowNowBinding::class.java).single().apply { editText.setText(code); followButton.performClick() }
        follow("leo5")
        Screens.row(list, "Leo's 5th Birthday")

        // Open an event.
        val wedding = Screens.row(list, "Anna & Ben's Wedding") as VmEventBinding
        wedding.root.performClick()
        assertEquals(EventHomeActivity::class.java.name, Screens.started()!!.component!!.className)

        // Share an event: the profile's share text, under a title with the event's code.
        wedding.shareView.performClick()
        Screens.started()!!.apply {
            assertEquals(Intent.ACTION_SEND, action)
            assertEquals("See the photos of Anna & Ben's Wedding with code annaben", getStringExtra(Intent.EXTRA_TEXT))
            assertTrue(getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("annaben", true))
        }

        // Contact: email, website.
        val contact = Screens.rows(list, VmProfileContactBinding::class.java).single()
        contact.button2.performClick()
        Screens.started()!!.apply { assertEquals(Intent.ACTION_SENDTO, action); assertEquals("studio@example.com", data!!.schemeSpecificPart) }
        contact.button3.performClick()
        Screens.started()!!.apply {
            assertEquals(WebActivity::class.java.name, component!!.className)
            assertEquals("https://studio.example.com", getStringExtra("com.galsavia.htmlurl"))
            assertEquals("Demo Studio", getStringExtra("com.galsavia.htmltitle"))
        }

        // Social links open in the app's web page.
        Screens.rows(list, VmProfileHeaderBinding::class.java).single().button2.performClick()
        assertEquals("https://instagram.example.com/demostudio", Screens.started()!!.getStringExtra("com.galsavia.htmlurl"))

        // Search: with more than 3 events the menu keeps a search item; its text filters the events by name or code.
        val menu = main.findViewById<Toolbar>(R.id.toolbar)!!.menu
        assertNull(menu.findItem(R.id.search))
        for ((code, name) in listOf("gala1" to "Spring Gala", "expo2" to "Photo Expo")) {
            onServer { put("ev-$code", obj("type" to "Event", "name" to name, "userId" to "guest-owner", "channel" to code, "hashId" to code,
                "whitelabelId" to "wl-demo", "isOpen" to true, "createdAt" to "2024-06-01T10:00:00Z")) }
            follow(code)
            Screens.until(name, 40) { name in shown() }
        }
        Screens.until("the search item") { menu.findItem(R.id.search) != null }
        // Each render rebuilds the menu, which drops a query: search once the follows' device writes have landed.
        Jobs.settled()
        val search = menu.findItem(R.id.search).actionView as SearchView
        search.setQuery("GALA", false)
        Screens.until("the name's match alone") { shown() == listOf("Spring Gala", "gala1") }
        search.setQuery("LEO5", false)
        Screens.until("the code's match alone") { shown() == listOf("Leo's 5th Birthday", "leo5") }
        // Closing the search view brings the whole list back.
        search.setQuery("", false)
        search.isIconified = true
        Screens.until("the whole list") { listOf("Follow", "Anna & Ben's Wedding", "Photo Expo", "Spring Gala", "About us").all { it in shown() } }
    }

    /** A user's pull down on the home list, as SwipeRefreshLayout reads it. */
    private fun pull(main: MainActivity) {
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
        fun touch(action: Int, y: Float) = swipe.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 200f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 50f)
        for (y in 100..1000 step 100) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 1000f)
        // The spinner's animation end calls the listener; Robolectric runs the animation but not the view's end callback.
        val spinner = (0 until swipe.childCount).map(swipe::getChildAt).first { it !is RecyclerView }
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
