/*
 * Builds each activity directly with Robolectric instead of navigating from the home screen. One
 * test types an event name and checks the Intent the next menu action starts. The other launches
 * the web screen with title and URL extras and reads back both the shown title and the URL its
 * WebView loaded.
 */
package com.galsavia.common.screens

import android.content.Intent
import android.webkit.WebView
import android.widget.EditText
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Creating an event (name, then pack) and the web page screen. */
@RunWith(RobolectricTestRunner::class)
class CreateEventScreensTest {
    @Test
    fun nameLeadsToPackSelection() {
        val create = Robolectric.buildActivity(CreateNewEventActivity::class.java).setup().get()
        create.findViewById<EditText>(R.id.enterEventName)!!.setText("Garden party")
        shadowOf(create).clickMenuItem(R.id.action_next)
        // The next action must have started an activity, hence the non-null assertion; the typed
        // name travels as the Event_Name extra.
        val next = Screens.started()!!
        assertEquals(SelectEventPackActivity::class.java.name, next.component!!.className)
        assertEquals("Garden party", next.getStringExtra("Event_Name"))
    }

    @Test
    fun webPageLoadsItsUrlUnderItsTitle() {
        val web = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("com.galsavia.htmltitle", "Studio")
            .putExtra("com.galsavia.htmlurl", "studio.example.com")).setup().get()
        AppLauncher.settle(1)
        // The title is read from the support action bar when there is one, otherwise from the
        // activity title.
        assertEquals("Studio", web.supportActionBar?.title?.toString() ?: web.title.toString())
        assertEquals("http://studio.example.com", shadowOf(web.findViewById<WebView>(R.id.webView)!!).lastLoadedUrl)
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
