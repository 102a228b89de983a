package com.galsavia.common.screens

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.facebook.internal.FacebookInitProvider
import com.galsavia.common.screens.Screens.loginWith
import standin.facebook.FacebookStandIn
import standin.facebook.FacebookStandIn.Answer

/** The feed tab and the settings tab. One method: the store is shared by the class. */
@RunWith(RobolectricTestRunner::class)
class FeedAndMoreTest {
    @Test
    fun feedAndSettingsJobs() {
        val app = Robolectric.buildActivity(MainActivity::class.java).setup().also { AppLauncher.settle() }
        val main = app.get()
        Screens.logIn()

        // Feed: Read more opens the post's link.
        Screens.tab(main, R.id.menu_feed)
        var list = main.findViewById<RecyclerView>(R.id.recyclerView)!!
        Screens.row(list, "Read more").root.findViewById<android.view.View>(R.id.readMoreButton)!!.performClick()
        Screens.started()!!.apply { assertEquals(Intent.ACTION_VIEW, action); assertEquals("https://studio.example.com", data.toString()) }

        // Settings.
        Screens.tab(main, R.id.menu_more)
        list = main.findViewById(R.id.menu_recyclerview)!!
        fun tap(text: String) = Screens.row(list, text).root.performClick()

        // Log out asks first, then the login row replaces it; that row logs in with Facebook again. (Robolectric starts
        // no manifest providers: Facebook's init provider is set up as Android would.)
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.galsavia.common.FacebookInitProvider")
        tap(main.getString(R.string.menu_logout))
        Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.loginWith(Answer.LOGIN) { tap("Login with Facebook") }
        Screens.row(list, main.getString(R.string.menu_logout))

        // Slideshow interval: pick another choice, Save, and the row shows it.
        fun pickAnother(screen: MainActivity) {
            tap(screen.getString(R.string.menu_setting_slideshow))
            AppLauncher.settle(1)
            val picker = (screen.supportFragmentManager.findFragmentByTag("SlideShowIntervalSelectionDialog") as DialogFragment).dialog as AlertDialog
            val choice = if (picker.listView.checkedItemPosition == 0) 1 else 0
            val text = picker.listView.adapter.getItem(choice).toString()
            picker.listView.performItemClick(null, choice, choice.toLong())
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Screens.row(list, text)
        }
        pickAnother(main)

        // Recreated with the picker up (as on a rotation): the rebuilt picker, which has lost its listener, closes,
        // and the row opens one that works.
        tap(main.getString(R.string.menu_setting_slideshow))
        AppLauncher.settle(1)
        app.recreate()
        Screens.until("the rebuilt picker closed") { app.get().supportFragmentManager.findFragmentByTag("SlideShowIntervalSelectionDialog") == null }
        list = app.get().findViewById(R.id.menu_recyclerview)!!
        pickAnother(app.get())
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() { AppLauncher.startBackend(); FacebookStandIn.install() }
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
