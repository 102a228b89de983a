package com.galsavia.common

import com.galsavia.common.screens.MainActivity
import com.galsavia.common.screens.SplashActivity
import com.galsavia.common.screens.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun firstStartShowsTheGuideThenMainAndALaterStartGoesStraightToMain() {
        assertEquals(
            listOf(SplashActivity::class.java, WelcomeActivity::class.java, MainActivity::class.java),
            AppLauncher.follow { }.map { it.javaClass })
        assertEquals(listOf(SplashActivity::class.java, MainActivity::class.java), AppLauncher.follow { }.map { it.javaClass })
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
