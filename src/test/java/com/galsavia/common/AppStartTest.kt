/*
 * Runs the app's launch flow under Robolectric against a backend that the companion object starts
 * once before all tests and stops after them. The first test calls AppLauncher.follow twice in a
 * row, and the second call depends on the first: a first start passes through SplashActivity,
 * WelcomeActivity and MainActivity, while a later start skips WelcomeActivity. The second test
 * checks that a splash destroyed early leaves no delayed start behind.
 */
package com.galsavia.common

import android.os.Looper
import com.galsavia.common.screens.MainActivity
import com.galsavia.common.screens.SplashActivity
import com.galsavia.common.screens.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun firstStartShowsTheGuideThenMainAndALaterStartGoesStraightToMain() {
        assertEquals(
            listOf(SplashActivity::class.java, WelcomeActivity::class.java, MainActivity::class.java),
            AppLauncher.follow { }.map { it.javaClass })
        // This call only holds after the one above has run in the same test, since that first
        // start is what makes this one skip WelcomeActivity.
        assertEquals(listOf(SplashActivity::class.java, MainActivity::class.java), AppLauncher.follow { }.map { it.javaClass })
    }

    @Test
    fun leavingTheSplashBeforeItsDelayStartsNoScreen() {
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        // Two seconds of main-looper time let any delayed start posted by the destroyed splash
        // run, and none may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() = AppLauncher.startBackend()

        @JvmStatic
        @AfterClass
        fun stopBackend() = AppLauncher.stopBackend()
    }
}
