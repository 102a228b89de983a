package com.obvarex.features

import android.graphics.Color
import com.galsavia.common.AppLauncher
import com.galsavia.common.ObvarexApp
import com.obvarex.entity.AsyncState
import com.obvarex.features.Jobs.await
import com.obvarex.features.Jobs.send
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The event home, favorites home and my photos screens on the seed's wedding. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventHomeJobsTest {
    private fun home(a: EventHomeAction) = send(AppAction.EventHome(a))
    private fun album(name: String) = await("album $name") { s -> s.albums!!.any { it.name == name } }.albums!!.first { it.name == name }

    @Before fun onWedding() { Jobs.launchedAndLoggedIn(); Jobs.openEvent("ev-demo-wedding") }

    @Test fun a_homeListsAlbumsCountsVideoLinksAndFavorites() {
        val s = await("home") { it.albums!!.size >= 2 && it.albumPhotoCounts.isNotEmpty() && it.videoLinks != null }
        assertTrue(s.albums!!.map { it.id }.containsAll(listOf("al-demo-ceremony", "al-demo-party")))
        assertEquals(3, s.albumPhotoCounts.sumOf { it.photoCount })
        assertEquals(listOf("vl-demo-1"), s.videoLinks!!.map { it.id })
        assertTrue("data channel followed", s.continuousSync.channels.any { it.startsWith("demo01") && it != "demo01" })
        send(AppAction.AlbumPhotos(AlbumPhotosAction.SetEmailForFavorites("guest@example.com")))
        home(EventHomeAction.FetchFavorites)
        await("favorites") { it.favorites != null }
    }

    @Test fun b_addRenameAndDeleteAlbum() {
        home(EventHomeAction.AddAlbum("Dinner"))
        val added = album("Dinner")
        home(EventHomeAction.RenameAlbum(added, "Supper"))
        assertEquals(added.id, album("Supper").id)
        home(EventHomeAction.DeleteAlbum(album("Supper")))
        await("deleted") { s -> s.albums!!.none { it.id == added.id } }
    }
}
