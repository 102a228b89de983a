/*
 * Starts the app as the owner before each test and opens a photo's full-screen pager with
 * openPhoto, given an album name and an index. Tests drive the pager through menu items and
 * scrolling. They check shared state, the share Intent that was started, or which item the pager
 * shows. shown reports the pager's first fully visible position, so position checks rely on a
 * layout pass; settle provides one after a scroll.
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs of the full-screen photo pager (PhotoDetailsActivity), opened from an album grid, with the owner logged in. */
@RunWith(RobolectricTestRunner::class)
class PhotoDetailsScreenTest {
    @Before
    fun start() = ScreenTestKit.startApp(owner = true)

    /**
     * findFirstCompletelyVisibleItemPosition gives -1 when no item is fully visible, for example
     * mid-scroll.
     */
    private fun shown(a: PhotoDetailsActivity) =
        (a.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

    @Test
    fun swipingToTheNextPhotoThenFavoritingAsksForTheEmailFirst() {
        val details = openPhoto("Ceremony", 0)
        // Scrolling straight to position 1 takes the place of a swipe; settle(1) lets layout catch
        // up before the menu acts on the current photo.
        details.findViewById<RecyclerView>(R.id.recyclerView)!!.scrollToPosition(1)
        AppLauncher.settle(1)
        // Index 1 of albumPhotos is the photo now shown, so the favorite must land on its id.
        val second = state.albumPhotos!![1]
        shadowOf(details).clickMenuItem(R.id.action_mark_favorite)
        confirm("guest@example.com")
        // favorites maps keys to photo lists; flattening searches every list for the second
        // photo's id.
        waitFor(what = "favorite") { state.favorites?.values?.flatten()?.any { it.id == second.id } == true }
        // The email typed in the prompt must also be kept in emailForFavorites.
        assertEquals("guest@example.com", state.emailForFavorites)
    }

    @Test
    fun ownerSetsAlbumAndEventCovers() {
        val details = openPhoto("Ceremony", 1)
        // Covers are matched by s3Key, so both the album and the event must end up pointing at
        // this photo's key.
        val photo = state.albumPhotos!![1]
        shadowOf(details).clickMenuItem(R.id.action_set_albumcover_photo)
        waitFor(what = "album cover") { state.albums?.first { it.id == "al-demo-ceremony" }?.coverPhotoS3Key == photo.s3Key }
        shadowOf(details).clickMenuItem(R.id.action_set_eventcover_photo)
        // The event cover is looked up under the event id ev-demo-wedding, the event that holds
        // the Ceremony album opened here.
        waitFor(what = "event cover") { state.allEvents?.first { it.id == "ev-demo-wedding" }?.coverPhotoS3Key == photo.s3Key }
    }

    @Test
    fun deletingThePhotoAfterConfirmation() {
        val details = openPhoto("Party", 0)
        // The pager opened at index 0, so the first photo in albumPhotos is the one deleted.
        val photo = state.albumPhotos!!.first()
        shadowOf(details).clickMenuItem(R.id.action_delete)
        confirm()
        waitFor(what = "photo gone") { state.albumPhotos?.none { it.id == photo.id } == true }
    }

    @Test
    fun sharingThePhotoSendsItsImage() {
        val details = openPhoto("Ceremony", 0)
        shadowOf(details).clickMenuItem(R.id.action_share)
        val send = started(details).chosen
        assertTrue(send.action in listOf(Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE))
        assertEquals("image/jpg", send.type)
        // One photo is shared, so exactly one stream is expected, and its authority must be the
        // file_provider string.
        assertEquals(listOf(details.getString(R.string.file_provider)), send.streams.map { it.authority })
    }

    @Test
    fun slideshowMovesOnByItself() {
        val details = openPhoto("Ceremony", 0)
        // The pager starts at the opened index 0.
        assertEquals(0, shown(details))
        shadowOf(details).clickMenuItem(R.id.action_play_slideshow)
        // The test makes no scroll here, so reaching position 1 shows the slideshow advanced by
        // itself.
        waitFor(what = "next slide") { shown(details) == 1 }
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
