/*
 * Starts the app as the owner before each test and reaches each screen through the app's own taps.
 * My photos is reached through the faces album row on the wedding home. The favorites home is
 * reached by marking a favorite from a photo's details and then using the home's favorites menu
 * item. open turns the Intent a screen started into a running activity, so the test can act on the
 * next screen.
 */
@file:Suppress("UNUSED_IMPORT")
package com.galsavia.common.screens

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import com.galsavia.common.screens.ScreenTestKit.chosen
import com.galsavia.common.screens.ScreenTestKit.confirm
import com.galsavia.common.screens.ScreenTestKit.dialog
import com.galsavia.common.screens.ScreenTestKit.latestToast
import com.galsavia.common.screens.ScreenTestKit.open
import com.galsavia.common.screens.ScreenTestKit.openAlbum
import com.galsavia.common.screens.ScreenTestKit.openPhoto
import com.galsavia.common.screens.ScreenTestKit.openWedding
import com.galsavia.common.screens.ScreenTestKit.photoRow
import com.galsavia.common.screens.ScreenTestKit.row
import com.galsavia.common.screens.ScreenTestKit.started
import com.galsavia.common.screens.ScreenTestKit.state
import com.galsavia.common.screens.ScreenTestKit.waitFor
import com.obvarex.features.PhotoGridContent
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My photos and favorites home, each reached as the app reaches it, with the owner logged in. */
@RunWith(RobolectricTestRunner::class)
class MyPhotosAndFavoritesScreenTest {
    @Before
    fun start() = ScreenTestKit.startApp(owner = true)

    @Test
    fun myPhotosAsksForASelfie() {
        val home = openWedding()
        // The faces album row is found by its title string resource, so the test follows the text
        // the user sees.
        row(home, home.getString(R.string.faces_album_title))!!.performClick()
        val my = open(started(home))
        // The selfie placeholder must become shown; the check sits inside a wait so the screen can
        // finish loading first.
        waitFor(what = "selfie prompt") { my.findViewById<android.view.View>(R.id.placeholder_take_selfie)!!.isShown }
    }

    @Test
    fun favoritesHomeOpensTheFavoritesAlbumAndSharesWithThePhotographer() {
        val details = openPhoto("Ceremony", 0)
        shadowOf(details).clickMenuItem(R.id.action_mark_favorite)
        // Marking a favorite asks for an email first, and confirm supplies it.
        confirm("guest@example.com")
        // The values of the favorites map are flattened, so a photo in any of its lists counts.
        waitFor(what = "favorite") { state.favorites?.values?.flatten()?.isNotEmpty() == true }
        val home = openWedding()
        shadowOf(home).clickMenuItem(R.id.action_fav)
        val fav = open(started(home))
        waitFor(what = "favorites album") { row(fav, "Ceremony") != null }
        row(fav, "Ceremony")!!.performClick()
        assertEquals(AlbumPhotosActivity::class.java.name, started(fav).component!!.className)
        // The grid must open with Favorites content, not an ordinary album's.
        assertEquals(PhotoGridContent.Favorites, state.photoGridContent)
        shadowOf(fav).clickMenuItem(R.id.action_share_with_photographer)
        // Sharing with the photographer must raise a dialog, which confirm then accepts.
        assertTrue(dialog.isShowing)
        confirm()
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
