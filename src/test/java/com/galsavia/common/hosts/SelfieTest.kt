/*
 * Walks through the selfie search on MyPhotosActivity. A denied camera permission shows a toast,
 * and once it is granted a capture from StandInCamera leads to AlbumPhotosActivity with photos
 * found for the event. MainActivity is opened first to load events, the ev-demo-wedding event is
 * made current through appStore, and the camera is given the bytes of one of that event's photos.
 * Reading the imageCapture field by reflection shows when the camera is bound, and that must
 * happen before the capture button is tapped.
 */
package com.galsavia.common.hosts

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import com.galsavia.common.screens.AlbumPhotosActivity
import com.galsavia.common.screens.MainActivity
import com.galsavia.common.screens.MyPhotosActivity
import com.galsavia.common.screens.Screens
import com.galsavia.common.sdk.appStore
import com.obvarex.entity.AsyncState
import com.obvarex.features.AppAction
import com.obvarex.features.global.GlobalAction
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.camera.StandInCamera
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelfieTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun deniedCameraSaysSoAndASelfieFindsTheEventsPhotos() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until the event list includes ev-demo-wedding, the event whose photos the search
        // must find.
        Screens.until("the events", 60) { appStore.state.globalState.allEvents?.any { it.id == "ev-demo-wedding" } == true }
        val event = appStore.state.globalState.allEvents!!.first { it.id == "ev-demo-wedding" }
        // Sending ShowEvent makes this event the current one before MyPhotosActivity opens.
        appStore.send(AppAction.Global(GlobalAction.ShowEvent(event)))
        // The camera sees one of the event's photos (seed-0001.jpg).
        StandInCamera.jpeg = URL("http://${System.getProperty("photoapp.server")}/1/none/600/grid/?key=seed-0001.jpg").readBytes()
        val myPhotos = Robolectric.buildActivity(MyPhotosActivity::class.java).setup().get()
        AppLauncher.settle()

        myPhotos.captureSelfie(View(myPhotos))
        // Reads the permission request the screen made, so it can be answered with the same code
        // and permissions.
        val asked = shadowOf(myPhotos).lastRequestedPermission
        // A denied answer must bring up the camera-disabled toast.
        myPhotos.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(myPhotos.getString(R.string.camera_permission_perm_disabled), ShadowToast.getTextOfLatestToast())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        myPhotos.captureSelfie(View(myPhotos))
        // imageCapture is read by reflection, and a non-null value means the camera has been
        // bound.
        val capture = MyPhotosActivity::class.java.getDeclaredField("imageCapture").apply { isAccessible = true }
        Screens.until("the camera bound") { capture.get(myPhotos) != null }
        myPhotos.cameraCaptureButtonTapped(View(myPhotos))
        // The camera permission's request came first among the started activities.
        Screens.until("the found photos opened", 60) { shadowOf(app).nextStartedActivity?.component?.className == AlbumPhotosActivity::class.java.name }
        // Exactly one capture must have been taken for the search.
        assertEquals(1, StandInCamera.captures)
        val found = appStore.state.myPhotosState.myPhotos as AsyncState.Loaded
        // At least one photo must be found, and every found photo must belong to the chosen event.
        assertTrue(found.state.isNotEmpty() && found.state.all { it.event == event.id })
    }

    companion object {
        @JvmStatic @BeforeClass fun start() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stop() = AppLauncher.stopBackend()
    }
}
