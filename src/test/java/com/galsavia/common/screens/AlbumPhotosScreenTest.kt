/*
 * Drives the album photo grid under Robolectric. Before each test the app starts with the owner
 * logged in, and openAlbum reaches an album by name from the event home. The test then acts
 * through menu item clicks and photo row taps, and checks either the Intent the grid starts or the
 * shared state the app publishes. selectFirst puts the grid into selection mode and picks the
 * first photo; the share, save and delete tests build on it. The backend starts once for the
 * class, while the app restarts before every test.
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
import com.galsavia.common.screens.ScreenTestKit.streams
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.media.MediaStoreStandIn
import org.robolectric.Shadows.shadowOf

/** Jobs of an album's photo grid (AlbumPhotosActivity), opened from the event home, with the owner logged in. */
@RunWith(RobolectricTestRunner::class)
class AlbumPhotosScreenTest {
    /**
     * Runs before every test, so each one begins from startApp with the owner flag set. The
     * backend from the companion object lives across all tests of the class.
     */
    @Before
    fun start() = ScreenTestKit.startApp(owner = true)

    /**
     * Returns the grid from openAlbum after selection has been turned on with action_select and
     * the row at position 0 clicked. settle(1) lets the click's work run before callers read the
     * options menu.
     */
    private fun selectFirst(name: String) = openAlbum(name).also {
        shadowOf(it).clickMenuItem(R.id.action_select)
        photoRow(it, 0).performClick()
        AppLauncher.settle(1)
    }

    @Test
    fun selectingAPhotoOffersTheSelectionActions() {
        val grid = selectFirst("Ceremony")
        assertNotNull(shadowOf(grid).optionsMenu.findItem(R.id.action_delete))
    }

    @Test
    fun sharingSelectedPhotosSendsTheirImages() {
        val grid = selectFirst("Ceremony")
        shadowOf(grid).clickMenuItem(R.id.action_share)
        val send = started(grid).chosen
        assertTrue(send.action in listOf(Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE))
        assertEquals("image/jpg", send.type)
        // One photo is selected, so the list must hold exactly one stream, and its authority must
        // be the app's file_provider string; a second stream or another authority fails.
        assertEquals(listOf(grid.getString(R.string.file_provider)), send.streams.map { it.authority })
    }

    @Test
    fun savingSelectedPhotosToTheGalleryTellsSo() {
        // The media provider is registered under the authority media before the grid opens, so the
        // save lands in a provider whose rows the test can count.
        val media = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        val grid = selectFirst("Ceremony")
        // Earlier toasts are cleared so latestToast can only return one raised by this save.
        org.robolectric.shadows.ShadowToast.reset()
        shadowOf(grid).clickMenuItem(R.id.action_save_to_gallery)
        waitFor(60, "toast") { latestToast() != null }
        assertEquals(grid.getString(R.string.saved_in_gallery), latestToast())
        // One photo was selected, so exactly one media row is expected.
        assertEquals(1, media.rows.size)
    }

    @Test
    fun deletingSelectedPhotosAfterConfirmation() {
        val grid = selectFirst("Party")
        // The first photo is captured before deleting; with position 0 selected, it is the one
        // whose id must vanish from albumPhotos.
        val photo = state.albumPhotos!!.first()
        shadowOf(grid).clickMenuItem(R.id.action_delete)
        confirm()
        waitFor(what = "photo gone") { state.albumPhotos?.none { it.id == photo.id } == true }
    }

    @Test
    fun tappingAPhotoOpensItFullScreen() {
        val grid = openAlbum("Ceremony")
        photoRow(grid, 1).performClick()
        assertEquals(PhotoDetailsActivity::class.java.name, started(grid).component!!.className)
        // Row 1 was tapped, so the shared state must record 1 as the full-screen position.
        assertEquals(1, state.fullscreenPosition)
    }

    @Test
    fun resettingFacesAsksThenOpensMyPhotosToTakeASelfieAgain() {
        val grid = openAlbum("Ceremony")
        // takeSelfieAgain is called directly, with the decor view passed as the clicked view.
        grid.takeSelfieAgain(grid.window.decorView)
        confirm()
        val next = started(grid)
        assertEquals(MyPhotosActivity::class.java.name, next.component!!.className)
        // Both must hold: the reset extra is true and the grid is finishing as it hands off to
        // MyPhotosActivity.
        assertTrue(next.getBooleanExtra("reset", false) && grid.isFinishing)
    }

    /**
     * JUnit needs static BeforeClass and AfterClass methods, hence JvmStatic; the backend starts
     * before the first test and stops after the last.
     */
    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
