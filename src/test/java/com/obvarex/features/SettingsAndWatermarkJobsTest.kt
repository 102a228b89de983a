/*
 * Covers stored settings, the watermark editor with its previews, and approving upload requests
 * from the posts list, each test starting logged in as admin. Method names with a_, b_ and c_
 * prefixes plus NAME_ASCENDING fix the run order over one backend shared by the class. Native
 * graphics mode gives real bitmap drawing, so a redrawn preview can be told from its original with
 * sameAs. Every change is sent as a store action and then awaited, as effects settle
 * asynchronously.
 */
package com.obvarex.features

import android.graphics.Bitmap
import android.graphics.Color
import com.galsavia.common.AppLauncher
import com.galsavia.common.ObvarexApp
import com.obvarex.entity.PermissionEntity
import com.obvarex.entity.utils.PermissionState
import com.obvarex.entity.utils.WatermarkPosition
import com.obvarex.entity.utils.WatermarkSize
import com.obvarex.features.Jobs.await
import com.obvarex.features.Jobs.send
import com.obvarex.features.global.GlobalAction
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Settings, the watermark editor, and posts with upload permissions. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsAndWatermarkJobsTest {
    private fun wm(a: SetWatermarkAction) = send(AppAction.SetWatermark(a))

    @Before fun loggedIn() { Jobs.launchedAndLoggedIn() }

    @Test fun a_settingsAreStoredAndReadBackOnLaunch() {
        // Both settings are sent before one wait that checks them together.
        send(AppAction.Settings(SettingsAction.UpdateWatermarkOnOffSwitch(false)))
        send(AppAction.Settings(SettingsAction.UpdateSlideShowIndex(3)))
        await("set") { !it.isWatermarkOn && it.slideShowIndex == 3 }
        // The state index is set to 0 without storing, so reading prefs back to 3 proves the value
        // came from storage.
        send(AppAction.Settings(SettingsAction.SlideShowIndexUpdated(0)))
        send(AppAction.Global(GlobalAction.LoadPrefs))
        assertEquals(3, await("prefs read back") { !it.isWatermarkOn && it.slideShowIndex == 3 }.slideShowIndex)
        // Turns the watermark back on after the test.
        send(AppAction.Settings(SettingsAction.UpdateWatermarkOnOffSwitch(true)))
        await("on") { it.isWatermarkOn }
    }

    @Test fun b_watermarkLoadEditPreviewAndSave() {
        // A flat gray original; any drawn watermark makes the preview differ from it.
        val sample = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        wm(SetWatermarkAction.Resume(listOf(sample)))
        // One original gives exactly one preview once the watermark has loaded.
        await("loaded with preview") { it.unsavedWatermark != null && it.currentWatermarkSampleImages.size == 1 }
        wm(SetWatermarkAction.PositionUpdated(WatermarkPosition.BOTTOM_LEFT))
        wm(SetWatermarkAction.SizeUpdated(WatermarkSize.BIG))
        wm(SetWatermarkAction.TitleUpdated("Demo Studio"))
        wm(SetWatermarkAction.SubTitleUpdated("studio.example.com"))
        // A 64x48 red JPEG written to the app's files serves as the picked logo.
        wm(SetWatermarkAction.WatermarkFileUpdated(Jobs.jpegUri("logo.jpg", Color.RED), ObvarexApp.appContext))
        // The image is encoded asynchronously, so the wait needs both the image and the title.
        val edited = await("edited") { it.unsavedWatermark?.base64Image != null && it.unsavedWatermark?.title == "Demo Studio" }.unsavedWatermark!!
        assertEquals(WatermarkPosition.BOTTOM_LEFT, edited.position)
        assertEquals(WatermarkSize.BIG, edited.size)
        // The preview must have been redrawn, not left equal to the original.
        await("preview redrawn") { it.currentWatermarkSampleImages.size == 1 && !(it.currentWatermarkSampleImages[0] as Bitmap).sameAs(sample) }
        wm(SetWatermarkAction.SaveWatermark)
        // Saving makes the saved watermark equal the edited one.
        await("saved") { it.origWatermark == edited }
        wm(SetWatermarkAction.Finish)
        await("cleared") { it.unsavedWatermark == null }
        wm(SetWatermarkAction.Resume(listOf(sample)))
        // After Finish cleared the editor, these values can only come from the server.
        val reloaded = await("reloaded from the server") { it.unsavedWatermark != null }.unsavedWatermark!!
        assertEquals("Demo Studio", reloaded.title)
        assertEquals(WatermarkPosition.BOTTOM_LEFT, reloaded.position)
        assertNotNull(reloaded.base64Image)
        // Resumed with two originals while one preview remains: an edit previews both.
        wm(SetWatermarkAction.Resume(listOf(sample, sample)))
        wm(SetWatermarkAction.TitleUpdated("Demo Studio 2"))
        // Two originals now give two previews after an edit.
        await("both previews") { it.currentWatermarkSampleImages.size == 2 }
        wm(SetWatermarkAction.Finish)
    }

    @Test fun c_postsListRequestsToMeAndApprovingThenRevokingThem() {
        val wedding = Jobs.event("ev-demo-wedding")
        // Admin owns this event, so the request is addressed to admin and appears in admin's
        // posts.
        send(AppAction.Profile(ProfileAction.PerformActionItem(wedding, EventActionItem.PermissionToUpload())))
        send(AppAction.Posts(PostsAction.Resume))
        // Waits for a request on the event in the given state, then returns the first request of
        // that event from that state.
        fun permission(state: PermissionState) = await("permission $state") { s ->
            s.posts.orEmpty().any { it is PermissionEntity && it.event == wedding.id && it.state == state } }
            .posts!!.first { it is PermissionEntity && it.event == wedding.id } as PermissionEntity
        // The list must also hold entries that are not permission requests.
        assertTrue(await("posts") { s -> s.posts.orEmpty().any { it !is PermissionEntity } }.posts!!.isNotEmpty())
        val asked = permission(PermissionState.PENDING)
        send(AppAction.Posts(PostsAction.UpdatePermission(asked, "approve")))
        permission(PermissionState.ACCEPTED)
        // The original pending entity is reused for the revoke.
        send(AppAction.Posts(PostsAction.UpdatePermission(asked, "revoke")))
        permission(PermissionState.REJECTED)
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
