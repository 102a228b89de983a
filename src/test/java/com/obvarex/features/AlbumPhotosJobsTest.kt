/*
 * Drives the album photos feature through Jobs: each test sends AppActions and waits on AppState
 * predicates, against a backend started once for the class. NAME_ASCENDING runs the tests in the
 * order of their letter prefixes, and they share server state, as e_ reads the plain.jpg that d_
 * uploaded, so renaming or running one alone can change its outcome. Before each test, onCeremony
 * logs in, opens the wedding and resumes the Ceremony album's live list.
 */
package com.obvarex.features

import android.graphics.Color
import com.galsavia.common.AppLauncher
import com.galsavia.common.ObvarexApp
import com.obvarex.entity.FileToUpload
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.utils.WatermarkPosition
import com.obvarex.entity.utils.WatermarkSize
import com.obvarex.features.Jobs.await
import com.obvarex.features.Jobs.send
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.net.URL

/** The album photos screen on the wedding's Ceremony album, then uploads into it. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumPhotosJobsTest {
    private fun photos(a: AlbumPhotosAction) = send(AppAction.AlbumPhotos(a))
    /**
     * Waits until the photo is in the album list, then returns it from that same state.
     */
    private fun photo(id: String) = await("photo $id") { s -> s.albumPhotos.orEmpty().any { it.id == id } }.albumPhotos!!.first { it.id == id }
    private fun file(name: String, color: Int) = FileToUpload(Jobs.jpegUri(name, color), "uid-$name", name, null, ObvarexApp.appContext)
    /**
     * Counts first, then waits until no upload is pending and the list grew; an upload that adds
     * nothing ends in a timeout.
     */
    private fun upload(vararg files: FileToUpload): AppState {
        val before = Jobs.state().albumPhotos!!.size
        photos(AlbumPhotosAction.UploadImages(files.toList()))
        return await("uploaded") { it.photosUploadsPending == 0 && it.albumPhotos!!.size > before }
    }
    /**
     * Fetches a stored image by its s3FileName from the server whose host is given by the
     * photoapp.server system property.
     */
    private fun imageOf(p: PhotoEntity) = URL("http://${System.getProperty("photoapp.server")}/1/none/0/none/?key=${p.s3FileName}").readBytes()

    @Before fun onCeremony() {
        Jobs.launchedAndLoggedIn()
        Jobs.openEvent("ev-demo-wedding")
        send(AppAction.EventHome(EventHomeAction.ShowAlbum(Jobs.state().albums!!.first { it.id == "al-demo-ceremony" })))
        photos(AlbumPhotosAction.Resume)
        // Both the visible album and a non-null list are needed, since the list may still belong
        // to another album or not be loaded.
        await("live list") { s -> s.visibleAlbum?.id == "al-demo-ceremony" && s.albumPhotos != null }
    }

    @Test fun a_liveListAndCovers() {
        val p = photo("ph-demo-1")
        assertTrue(Jobs.state().albumPhotos!!.all { it.album == "al-demo-ceremony" })
        photos(AlbumPhotosAction.SetEventCover(p))
        // Each cover is checked on its own entity: the event's in allEvents, the album's in
        // albums.
        await("event cover") { s -> s.allEvents!!.first { it.id == "ev-demo-wedding" }.coverPhotoS3Key == p.s3Key }
        photos(AlbumPhotosAction.SetAlbumCover(p))
        await("album cover") { s -> s.albums!!.first { it.id == "al-demo-ceremony" }.coverPhotoS3Key == p.s3Key }
    }

    @Test fun b_toggleFavoriteAfterGivingAnEmail() {
        // The email comes first, as ToggleFavorite is given the same email.
        photos(AlbumPhotosAction.SetEmailForFavorites("fan@example.com"))
        assertEquals("fan@example.com", Jobs.state().emailForFavorites)
        photos(AlbumPhotosAction.ToggleFavorite("fan@example.com", true, listOf(photo("ph-demo-1"))))
        await("favorited") { s -> s.favorites.orEmpty().values.flatten().any { it.id == "ph-demo-1" } }
        photos(AlbumPhotosAction.ToggleFavorite("fan@example.com", false, listOf(photo("ph-demo-1"))))
        // Requiring favorites to be non-null keeps a not-yet-loaded state from passing as
        // unfavorited.
        await("unfavorited") { s -> s.favorites != null && s.favorites!!.values.flatten().none { it.id == "ph-demo-1" } }
    }

    @Test fun c_moveThenDelete() {
        // The last photo is moved and then the first is deleted, which are two different photos
        // while the album holds at least two.
        val moved = Jobs.state().albumPhotos!!.last()
        val party = Jobs.state().albums!!.first { it.id == "al-demo-party" }
        photos(AlbumPhotosAction.MovePhotos(party, listOf(moved)))
        await("moved out") { s -> s.albumPhotos!!.none { it.id == moved.id } }
        val gone = Jobs.state().albumPhotos!!.first()
        photos(AlbumPhotosAction.DeletePhotos(listOf(gone)))
        await("deleted") { s -> s.albumPhotos!!.none { it.id == gone.id } }
    }

    @Test fun d_uploadWithoutWatermarkThenDuplicatesAreFiltered() {
        // Watermark off, so plain.jpg's stored bytes are the upload itself, which e_ compares
        // against.
        send(AppAction.Settings(SettingsAction.UpdateWatermarkOnOffSwitch(false)))
        await("watermark off") { !it.isWatermarkOn }
        val s = upload(file("plain.jpg", Color.BLUE))
        assertTrue(s.isAnyPhotoUploaded)
        assertTrue(s.albumPhotos!!.any { it.name == "plain.jpg" })
        photos(AlbumPhotosAction.UploadImages(listOf(file("plain.jpg", Color.BLUE))))
        // Uploading the same file again flags every file as a duplicate and leaves one plain.jpg.
        assertTrue(await("all duplicates") { it.areAllDuplicatesDuringUpload }.albumPhotos!!.count { it.name == "plain.jpg" } == 1)
    }

    @Test fun e_watermarkIsAppliedWhenOn() {
        // The editor must be resumed and loaded before the title, size and position updates are
        // sent.
        send(AppAction.SetWatermark(SetWatermarkAction.Resume(listOf())))
        await("watermark loaded") { it.unsavedWatermark != null }
        send(AppAction.SetWatermark(SetWatermarkAction.TitleUpdated("DEMO STUDIO")))
        send(AppAction.SetWatermark(SetWatermarkAction.SizeUpdated(WatermarkSize.BIG)))
        send(AppAction.SetWatermark(SetWatermarkAction.PositionUpdated(WatermarkPosition.TOP_LEFT)))
        send(AppAction.SetWatermark(SetWatermarkAction.SaveWatermark))
        await("saved") { it.origWatermark?.title == "DEMO STUDIO" }
        send(AppAction.SetWatermark(SetWatermarkAction.Finish))
        send(AppAction.Settings(SettingsAction.UpdateWatermarkOnOffSwitch(true)))
        await("watermark on") { it.isWatermarkOn }
        upload(file("marked.jpg", Color.BLUE))
        val all = Jobs.state().albumPhotos!!
        val plain = all.first { it.name == "plain.jpg" }
        val marked = all.first { it.name == "marked.jpg" }
        // Both images are drawn in the same colour, so differing bytes come from the watermark.
        assertNotEquals("same picture, but watermarked", imageOf(plain).toList(), imageOf(marked).toList())
    }

    @Test fun f_photoLimitStopsTheUpload() {
        // Follows the birthday event by its code before opening it.
        send(AppAction.Profile(ProfileAction.FollowEvent("leo5")))
        Jobs.openEvent("ev-demo-birthday")
        send(AppAction.EventHome(EventHomeAction.ShowAlbum(Jobs.state().albums!!.first())))
        photos(AlbumPhotosAction.Resume)
        // 101 files with no readable content and no context; the test expects the limit to reject
        // the batch before any file is read.
        val files = (1..101).map { FileToUpload(Any(), "many-$it", "many-$it.jpg", null, null) }
        photos(AlbumPhotosAction.UploadImages(files))
        // The limit error also resets the pending total to 0.
        assertTrue(await("limit") { it.showError?.startsWith("Photos limit exceeded") == true }.totalPhotosToUpload == 0)
        assertFalse(Jobs.state().albumPhotos.orEmpty().any { it.name?.startsWith("many-") == true })
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
