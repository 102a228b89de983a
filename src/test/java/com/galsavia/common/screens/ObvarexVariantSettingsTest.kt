/*
 * Runs the app as the Obvarex build variant by setting its whitelabel id through reflection before
 * launch. It then opens the settings tab and taps the tell-a-friend, terms and privacy rows. For
 * tell-a-friend it checks the chooser and the send Intent inside it; for terms and privacy it
 * checks the asset page each row hands to WebActivity.
 */
package com.galsavia.common.screens

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import com.galsavia.common.screens.ScreenTestKit.chosen
import com.galsavia.common.screens.ScreenTestKit.started
import com.galsavia.common.screens.ScreenTestKit.state
import com.galsavia.common.screens.ScreenTestKit.waitFor
import com.galsavia.common.sdk.constantsState
import com.obvarex.entity.ConstantsState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Obvarex build variant, whose settings add Tell a friend, Terms and Privacy (FAQ is in no settings list). */
@RunWith(RobolectricTestRunner::class)
class ObvarexVariantSettingsTest {
    @Test
    fun tellAFriendSharesTheStoreLinksTermsAndPrivacyOpenTheirPages() {
        // That variant's whitelabel id is the Obvarex one: made so before the app starts (one test, its own JVM).
        ConstantsState::class.java.getDeclaredField("obvarexWhitelabelId").apply { isAccessible = true }.set(constantsState, constantsState.whitelabelId)
        // follow with an empty block yields the screens reached at launch; the last one is taken
        // as the main screen.
        val main = AppLauncher.follow { }.last() as MainActivity
        // The settings rows are read only after the events have synced, with 60 given as the
        // wait's limit.
        waitFor(60, "the events synced") { state.allEvents?.isNotEmpty() == true }
        Screens.tab(main, R.id.menu_more)
        val list = main.findViewById<RecyclerView>(R.id.menu_recyclerview)!!
        fun tap(text: Int) = Screens.row(list, main.getString(text)).root.performClick()

        tap(R.string.menu_tell_friend)
        val share = started(main)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        share.chosen.apply {
            assertEquals(Intent.ACTION_SEND, action)
            // The expected text is rebuilt from the same format string, filled with the app name
            // and both store URLs, so it stays in step with those resources.
            assertEquals(main.getString(R.string.share_app_to_friend_message, main.getString(R.string.app_name),
                main.getString(R.string.android_app_store_url), main.getString(R.string.ios_app_store_url)), getStringExtra(Intent.EXTRA_TEXT))
        }
        for ((row, page) in listOf(R.string.menu_tnc to "ObvarexTnC.html", R.string.menu_privacy to "ObvarexPrivacy.html")) {
            tap(row)
            started(main).apply {
                assertEquals(WebActivity::class.java.name, component!!.className)
                assertEquals(main.getString(row), getStringExtra("com.galsavia.htmltitle"))
                assertEquals("file:///android_asset/$page", getStringExtra("com.galsavia.htmlfileurl"))
            }
        }
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
