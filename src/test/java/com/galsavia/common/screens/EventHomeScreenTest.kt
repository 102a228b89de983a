/*
 * Starts the app as the owner before each test and opens the wedding event's home with
 * openWedding. Each test then taps rows found by their text, menu items or context items, and
 * checks the started Intent or the shared state. onServer writes documents straight into the
 * backend before the screen opens, so the app picks them up as it loads. Album editing runs as one
 * chain in which each step waits for a row to appear or vanish before the next step acts on it.
 */
package com.galsavia.common.screens

import android.content.Intent
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import com.galsavia.common.screens.ScreenTestKit.confirm
import com.galsavia.common.screens.ScreenTestKit.openWedding
import com.galsavia.common.screens.ScreenTestKit.row
import com.galsavia.common.screens.ScreenTestKit.started
import com.galsavia.common.screens.ScreenTestKit.state
import com.galsavia.common.screens.ScreenTestKit.waitFor
import com.obvarex.features.Jobs.onServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import standin.backend.obj

/** Jobs of the event home (EventHomeActivity), reached as ProfileFragment opens it, with the owner logged in. */
@RunWith(RobolectricTestRunner::class)
class EventHomeScreenTest {
    @Before
    fun start() = ScreenTestKit.startApp(owner = true)

    @Test
    fun openingAnAlbumShowsItsPhotos() {
        val home = openWedding()
        row(home, "Party")!!.performClick()
        assertEquals(AlbumPhotosActivity::class.java.name, started(home).component!!.className)
        // The row labelled Party must map to the album id al-demo-party in visibleAlbum.
        assertEquals("al-demo-party", state.visibleAlbum?.id)
    }

    @Test
    fun videoLinkPlaysInAViewer() {
        // A newer link without a name comes first in the state and gets no cell in the row.
        onServer { put("vl-unnamed", obj("type" to "VideoLink", "event" to "ev-demo-wedding", "link" to "https://video.example.com/unnamed",
            "createdAt" to "2024-03-04T10:00:00Z", "channel" to "demo01", "videoSource" to 0)) }
        val home = openWedding()
        // Two links in state means the inserted link has arrived beside the existing one, so the
        // row is built only after both are known.
        waitFor(what = "both video links") { state.videoLinks?.size == 2 }
        row(home, "Wedding film")!!.performClick()
        val intent = started(home)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(state.videoLinks!!.single { it.name == "Wedding film" }.link, intent.data.toString().removePrefix("http://"))
    }

    @Test
    fun ownerAddsRenamesAndDeletesAnAlbum() {
        val home = openWedding()
        shadowOf(home).clickMenuItem(R.id.action_add)
        // confirm is given the new album's name.
        confirm("Speeches")
        waitFor(what = "added album row") { row(home, "Speeches") != null }

        row(home, "Speeches")!!.findViewById<android.view.View>(R.id.moreButton)!!.performClick()
        // The context item with id 1 is the one this test uses to rename; id 2 further down
        // deletes.
        home.onContextItemSelected(RoboMenuItem(1))
        confirm("Toasts")
        waitFor(what = "renamed album row") { row(home, "Toasts") != null }

        row(home, "Toasts")!!.findViewById<android.view.View>(R.id.moreButton)!!.performClick()
        home.onContextItemSelected(RoboMenuItem(2))
        confirm()
        waitFor(what = "deleted album row") { row(home, "Toasts") == null }
        // Beyond the row vanishing, the album must also be gone from the state's albums list.
        assertNull(state.albums!!.find { it.name == "Toasts" })
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
