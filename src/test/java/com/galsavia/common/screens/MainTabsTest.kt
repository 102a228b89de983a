/*
 * Opens the main screen once and walks its tabs in order, ending back on home. After each switch
 * it checks the fragment class in fragment_container and the activity title.
 */
package com.galsavia.common.screens

import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home screen's three tabs and the fragment each shows. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Test
    fun eachTabShowsItsScreenAndTitle() {
        val main = Screens.main()
        // A lambda, so each call reads the fragment currently in the container rather than the one
        // shown at first.
        val shown = { main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.javaClass }
        assertEquals(ProfileFragment::class.java, shown())
        for ((tab, screen, title) in listOf(Triple(R.id.menu_feed, PostsFragment::class.java, R.string.screen_title_posts),
                Triple(R.id.menu_more, MoreFragment::class.java, R.string.screen_title_settings),
                Triple(R.id.menu_home, ProfileFragment::class.java, R.string.profile_title))) {
            Screens.tab(main, tab)
            assertEquals(screen, shown())
            assertEquals(main.getString(title), main.title.toString())
        }
        // Back on home, the profile title text must also be drawn somewhere in the view tree, not
        // only set as the activity title.
        assertTrue(Screens.texts(main.window.decorView).contains(main.getString(R.string.profile_title)))
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
