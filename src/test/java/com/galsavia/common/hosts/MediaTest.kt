/*
 * Tests uploading photos from the device gallery, saving a photo into it, and showing downloaded
 * images in the grid, against a backend started once per class. Before each test,
 * MediaStoreStandIn is registered as a content provider and ScreenTestKit starts the app logged in
 * as the owner. galleryPhoto inserts a gallery row and writes its bytes, and pick taps upload on
 * the album screen and answers the picker with the chosen URIs. hosted fetches a photo's bytes
 * from the image host, so tests can compare them with what the app stored or shows. Each check
 * waits on state, because the work finishes asynchronously.
 */
package com.galsavia.common.hosts

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ContentValues
import android.content.Intent
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.provider.MediaStore
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import com.galsavia.common.feature.S3ImageView
import com.galsavia.common.screens.ScreenTestKit
import com.galsavia.common.screens.ScreenTestKit.openAlbum
import com.galsavia.common.screens.ScreenTestKit.openPhoto
import com.galsavia.common.screens.ScreenTestKit.photoRow
import com.galsavia.common.screens.ScreenTestKit.state
import com.galsavia.common.screens.ScreenTestKit.waitFor
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.media.MediaStoreStandIn
import java.net.URL

/** The gallery (media provider stand-in) and the image host, through the photo screens, with the owner logged in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaTest {
    private lateinit var media: MediaStoreStandIn

    @Before
    fun start() {
        // Registered under the media authority, so the app's MediaStore calls reach this provider.
        media = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        ScreenTestKit.startApp(owner = true)
    }

    /**
     * Downloads the image the host serves for key through the grid URL, at the address given in
     * the photoapp.server system property.
     */
    private fun hosted(key: String) = URL("http://${System.getProperty("photoapp.server")}/1/none/600/grid/?key=$key").readBytes()

    /** A photo in the gallery, as the camera app leaves it. */
    private fun galleryPhoto(name: String, bytes: ByteArray, added: Long): Uri =
        media.insert(MediaStore.Images.Media.getContentUri("external"), ContentValues().apply {
            // SIZE matches the bytes written afterwards into the file for this row, found by the
            // numeric id at the end of the returned URI.
            put(MediaStore.Images.Media.DISPLAY_NAME, name); put(MediaStore.Images.Media.SIZE, bytes.size.toLong())
            put(MediaStore.Images.Media.DATE_ADDED, added); put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }).also { media.file(it.lastPathSegment!!.toLong()).writeBytes(bytes) }

    /** Taps the upload button and picks [uris] in the gallery picker the app opens. */
    private fun pick(grid: Activity, vararg uris: Uri) {
        // The fab on the album grid starts the upload.
        grid.findViewById<android.view.View>(R.id.fab)!!.performClick()
        var asked: Intent? = null
        // Polls until the grid has started an activity for a result with action
        // ACTION_GET_CONTENT, and asked keeps that intent for the reply.
        waitFor(what = "gallery picker") { asked = shadowOf(grid).nextStartedActivityForResult?.intent; asked?.action == Intent.ACTION_GET_CONTENT }
        // The picked photos travel as one ClipData: the first URI creates it and the rest are
        // added as items.
        val clip = ClipData.newRawUri("photos", uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        // Answers the picker's request with RESULT_OK and the clip, as if the user had chosen
        // these photos.
        shadowOf(grid).receiveResult(asked, Activity.RESULT_OK, Intent().apply { clipData = clip })
    }

    @Test
    fun uploadingTwoGalleryPhotosAddsThemAndTheSameOneAgainIsFilteredAsADuplicate() {
        // Granted before picking, so any permission check on reading the gallery passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val grid = openAlbum("Party")
        waitFor(what = "album photos") { state.albumPhotos != null }
        // Ids present before the upload, used to tell the new photos apart.
        val before = state.albumPhotos!!.map { it.id }
        // Bytes fetched from the host give the gallery file real image content.
        val a = galleryPhoto("beach.jpg", hosted("seed-0001.jpg"), 1700000000)
        pick(grid, a, galleryPhoto("dinner.jpg", hosted("seed-0002.jpg"), 1700000100))
        waitFor(60, "two uploaded photos") { state.albumPhotos?.size == before.size + 2 }
        assertEquals(setOf("beach.jpg", "dinner.jpg"), state.albumPhotos!!.filter { it.id !in before }.map { it.name }.toSet())

        // Same name, bytes and date as the first photo, inserted as a new gallery row.
        pick(grid, galleryPhoto("beach.jpg", hosted("seed-0001.jpg"), 1700000000))
        waitFor(60, "duplicate found") { state.areAllDuplicatesDuringUpload }
        // Lets further work settle, then checks that the duplicate added nothing: still two more
        // photos than before.
        AppLauncher.settle(2)
        assertEquals(before.size + 2, state.albumPhotos!!.size)
    }

    @Test
    fun savingAPhotoWritesItIntoTheGallery() {
        val details = openPhoto("Ceremony", 0)
        val photo = state.albumPhotos!!.first()
        // Fires the save-to-gallery menu action on the photo details screen.
        shadowOf(details).clickMenuItem(R.id.action_save_to_gallery)
        // Waits for a row whose IS_PENDING is 0, which in MediaStore marks a finished write.
        waitFor(60, "gallery row") {  media.rows.values.any { it.getAsInteger(MediaStore.MediaColumns.IS_PENDING) == 0 } }
        // single also checks that the save created exactly one gallery row.
        val (id, row) = media.rows.entries.single().let { it.key to it.value }
        // The gallery name falls back to s3FileName when the photo has no name.
        assertEquals(photo.name ?: photo.s3FileName, row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        // The saved file must hold exactly the bytes the host serves for the photo's key.
        assertArrayEquals(hosted(photo.s3Key), media.file(id).readBytes())
    }

    @Test
    fun aGridShowsTheImageDownloadedFromTheImageHost() {
        val grid = openAlbum("Ceremony")
        val key = state.albumPhotos!!.first().s3Key
        val image = photoRow(grid, 0).findViewById<S3ImageView>(R.id.imageView)!!
        // The wait ends once the view's s3Key matches the first photo's key.
        waitFor(60, "downloaded image") { image.s3Key == key }
        // Glide cross-fades from the placeholder: the last layer is the downloaded image.
        val shown = image.drawable.let { if (it is TransitionDrawable) it.getDrawable(it.numberOfLayers - 1) else it }
        assertTrue(shown is GlideDrawable && shown.intrinsicWidth > 0)
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
