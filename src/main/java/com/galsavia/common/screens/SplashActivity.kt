/*
 * Launch work starts in onCreate and ends in showNext, which runs either at once or after a 1500
 * ms delay posted to the shared Handler. It then reads a resource count and a stored key, starts
 * one of two screens and finishes itself.
 */
package com.galsavia.common.screens

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.galsavia.common.R
import com.galsavia.common.feature.ObvarexFirebaseMessagingService
import com.galsavia.common.sdk.di
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.utils.isObvarexApp
import org.kodein.di.instance

/**
 * SplashActivity hands any incoming push to the messaging service and then
 * routes the user to the user guide or the home screen.
 */
class SplashActivity : AppCompatActivity() {

    private val handler = Handler()
    /**
     * A single Runnable instance lets onDestroy remove exactly the callback that onCreate posted.
     */
    private val showNextRunnable = Runnable { showNext() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ObvarexFirebaseMessagingService
            .handlePush(intent)

        // Apps for which isObvarexApp returns true skip the 1500 ms wait and route immediately.
        if (com.galsavia.common.sdk.constantsState.isObvarexApp()) {
            showNext()
        } else {
            handler.postDelayed(showNextRunnable, 1500)
        }

    }

    override fun onDestroy() {
        // Dropping the pending callback keeps showNext from starting a screen after this activity
        // is destroyed, for example when the user leaves within 1500 ms.
        handler.removeCallbacks(showNextRunnable)
        super.onDestroy()
    }

    private fun showNext() {
        val keyValueStore: KeyValueStore by di.instance()

        // Home is chosen when there are zero guide pages or the key exists; only the key's
        // presence is checked, never its value.
        if (resources.getInteger(R.integer.user_guide_pages) == 0 ||
            keyValueStore.doesKeyExist(PREF_KEY_USER_GUIDE_SHOWN)
        ) {
            launchHomeScreen()
        } else {
            launchUserGuide()
        }
    }

    private fun launchUserGuide() {
        val intent = Intent(this, WelcomeActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun launchHomeScreen() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    companion object {
        const val PREF_KEY_USER_GUIDE_SHOWN = "PREF_KEY_USER_GUIDE_SHOWN"
    }
}
