/*
 * Exercises the event home, favorites home and my photos actions through Jobs on the seeded
 * wedding. Each test logs in and opens the wedding first, against a backend started once for the
 * class. Tests read AppState with await predicates, and for album order and face ids they also
 * read the event in allEvents and the KeyValueStore. No test order is fixed, so album checks
 * filter on the al-demo prefix and stay true whatever albums other tests have added.
 */
package com.obvarex.features

import android.net.Uri
import com.galsavia.common.AppLauncher
import com.galsavia.common.ObvarexApp
import com.galsavia.common.screens.ScreenTestKit
import com.galsavia.common.sdk.di
import com.obvarex.entity.AsyncState
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.Prefs
import com.obvarex.features.Jobs.await
import com.obvarex.features.Jobs.send
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL

/** The event home, favorites home and my photos jobs on the seed's wedding. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventHomeJobsTest {
    private val wedding = "ev-demo-wedding"
    private fun home(a: EventHomeAction) = send(AppAction.EventHome(a))
    /**
     * Waits until an album with that name is listed and returns the first one that has it.
     */
    private fun album(name: String) = await("album $name") { s -> s.albums!!.any { it.name == name } }.albums!!.first { it.name == name }
    private fun albumsOrder(s: AppState) = s.allEvents!!.first { it.id == wedding }.albumsOrder.orEmpty()
    /**
     * Casts without checking, so a state that ended in faceSearchError fails here with a cast
     * error.
     */
    private fun ids(s: AppState) = (s.myPhotos as AsyncState.Loaded).state.map { it.id }

    @Before fun onWedding() { Jobs.launchedAndLoggedIn(); Jobs.openEvent(wedding) }

    @Test fun homeListsAlbumsPhotoCountsAndVideoLinks() {
        // The photo counts total 3, the ceremony's 2 plus the party's 1, so waiting for the sum
        // also waits for both albums' counts.
        val s = await("home lists") { s -> s.albums!!.count { it.id.startsWith("al-demo") } == 2 && s.videoLinks != null && s.albumPhotoCounts.sumOf { it.photoCount } == 3 }
        assertEquals(listOf("al-demo-ceremony", "al-demo-party"), s.albums!!.map { it.id }.filter { it.startsWith("al-demo") })
        assertEquals(mapOf("al-demo-ceremony" to 2, "al-demo-party" to 1), s.albumPhotoCounts.associate { it.album to it.photoCount })
        assertEquals(listOf("vl-demo-1"), s.videoLinks!!.map { it.id })
    }

    @Test fun addRenameAndDeleteAlbum() {
        home(EventHomeAction.AddAlbum("Dinner"))
        val added = album("Dinner")
        // A new album must also be appended to the event's albumsOrder, not only listed.
        await("album in the event's order") { added.id in albumsOrder(it) }
        home(EventHomeAction.RenameAlbum(added, "Supper"))
        // Renaming keeps the album's id.
        assertEquals(added.id, album("Supper").id)
        home(EventHomeAction.DeleteAlbum(album("Supper")))
        // Deleting removes the album from the list and its id from albumsOrder.
        await("album deleted") { s -> s.albums!!.none { it.id == added.id } && added.id !in albumsOrder(s) }
    }

    @Test fun favoritesHomeListsFavoriteAlbumsAndSharesThem() {
        val ceremony = album("Ceremony")
        home(EventHomeAction.ShowAlbum(ceremony))
        send(AppAction.AlbumPhotos(AlbumPhotosAction.Resume))
        val photo = await("photos") { s -> s.albumPhotos.orEmpty().any { it.id == "ph-demo-1" } }.albumPhotos!!.first { it.id == "ph-demo-1" }
        // As the full-screen photo does when no email is stored yet.
        send(AppAction.AlbumPhotos(AlbumPhotosAction.SetEmailForFavorites("fan@example.com")))
        send(AppAction.AlbumPhotos(AlbumPhotosAction.ToggleFavorite("fan@example.com", true, listOf(photo))))
        // Favorites are grouped by album id.
        await("favorites listed") { s -> s.favorites.orEmpty()[ceremony.id].orEmpty().any { it.id == photo.id } }
        home(EventHomeAction.ShowFavorites)
        send(AppAction.FavoritesHome(FavoritesHomeAction.Start))
        // Only the album holding the favorite is listed, with a count of 1.
        val s = await("favorite albums") { s -> s.favoriteAlbums.map { it.id } == listOf(ceremony.id) }
        assertEquals(1, s.favoriteAlbums[0].photoCount)
        send(AppAction.FavoritesHome(FavoritesHomeAction.ShareFavorites))
        await("shared with the photographer") { it.showInfo?.startsWith("Email sent to your photographer") == true }
    }

    @Test fun myPhotosBySelfieThenByKeptFaceId() {
        // The stand-in's face is a photo's centre colour: a copy of ph-demo-1's image finds ph-demo-1 alone.
        val selfie = File(ObvarexApp.appContext.filesDir, "selfie.jpg")
        selfie.writeBytes(URL("http://${System.getProperty("photoapp.server")}/1/none/0/none/?key=seed-0001.jpg").readBytes())
        // Searches with a copy of seed-0001.jpg, ph-demo-1's image, so ph-demo-1 is expected
        // alone.
        send(AppAction.MyPhotos(MyPhotosAction.SearchFaceBySelfie(Uri.fromFile(selfie), ObvarexApp.appContext)))
        // The error flag ends the wait early, so a failed search fails fast in ids rather than
        // timing out.
        assertEquals(listOf("ph-demo-1"), ids(await("selfie search") { it.myPhotos is AsyncState.Loaded || it.faceSearchError == true }))
        val prefs: KeyValueStore by di.instance()
        val searched = Prefs.FaceLastSearchedPrefix.key + wedding // written after the face id
        // The face id is read only after the last-searched key appears, as the face id is written
        // before that key.
        ScreenTestKit.waitFor(60, "face id kept") { prefs.getString(searched) != null }
        val faceId = prefs.getString(Prefs.FaceIdPrefix.key + wedding)!!
        // Leave the event; faces were indexed again since; the my photos screen opens with the kept face id.
        home(EventHomeAction.Finish)
        // Without the last-searched key, loading face data must ask for a new search while keeping
        // the stored face id, which the next await checks.
        prefs.removeKey(searched)
        send(AppAction.MyPhotos(MyPhotosAction.LoadFaceData()))
        await("face id loaded") { it.existingFaceId == faceId && it.isFaceSearchRequired == true && it.myPhotos is AsyncState.Empty }
        send(AppAction.MyPhotos(MyPhotosAction.SearchFaceByFaceId))
        // Searching with the kept face id finds the same photo as the selfie did.
        assertEquals(listOf("ph-demo-1"), ids(await("face id search") { it.myPhotos is AsyncState.Loaded || it.faceSearchError == true }))
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
