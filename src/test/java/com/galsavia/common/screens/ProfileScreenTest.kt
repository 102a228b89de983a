package com.galsavia.common.screens

import android.Manifest
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import com.galsavia.common.databinding.VmEventBinding
import com.galsavia.common.databinding.VmFollowNowBinding
import com.galsavia.common.databinding.VmProfileContactBinding
import com.galsavia.common.databinding.VmProfileHeaderBinding
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.View

/** The home tab: the studio's profile, the events followed, and what a tap on them does. One method: the store is shared. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    @Test
    fun profileJobs() {
        Screens.logIn()
        val main = Screens.main()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)!!
        Screens.row(list, "Anna & Ben's Wedding")
        Screens.clear()

        // Follow by code: the followed event joins the list.
        Screens.rows(list, VmFollowNowBinding::class.java).single().apply { editText.setText("leo5"); followButton.performClick() }
        Screens.row(list, "Leo's 5th Birthday")

        // Open an event.
        val wedding = Screens.row(list, "Anna & Ben's Wedding") as VmEventBinding
        wedding.root.performClick()
        assertEquals(EventHomeActivity::class.java.name, Screens.started()!!.component!!.className)

        // Share an event: the profile's share text, under a title with the event's code.
        wedding.shareView.performClick()
        Screens.started()!!.apply {
            assertEquals(Intent.ACTION_SEND, action)
            assertEquals("See the photos of Anna & Ben's Wedding with code annaben", getStringExtra(Intent.EXTRA_TEXT))
            assertTrue(getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("annaben", true))
        }

        // Contact: email, website.
        val contact = Screens.rows(list, VmProfileContactBinding::class.java).single()
        contact.button2.performClick()
        Screens.started()!!.apply { assertEquals(Intent.ACTION_SENDTO, action); assertEquals("studio@example.com", data!!.schemeSpecificPart) }
        contact.button3.performClick()
        Screens.started()!!.apply {
            assertEquals(WebActivity::class.java.name, component!!.className)
            assertEquals("https://studio.example.com", getStringExtra("com.galsavia.htmlurl"))
            assertEquals("Demo Studio", getStringExtra("com.galsavia.htmltitle"))
        }

        // Social links open in the app's web page.
        Screens.rows(list, VmProfileHeaderBinding::class.java).single().button2.performClick()
        assertEquals("https://instagram.example.com/demostudio", Screens.started()!!.getStringExtra("com.galsavia.htmlurl"))
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
