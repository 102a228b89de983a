/*
 * Activity and Intent helpers: a permission check, logging of an intent's extras, the system
 * status bar height, and opening this app's store listing.
 */
package com.galsavia.common.utils

import android.app.Activity
import android.content.Intent
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import com.obvarex.log.Log
import com.obvarex.log.Tag

fun Activity.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Logs each extra as "key : value" under the Push tag, printing NULL for null values, and does
 * nothing when the intent has no extras.
 */
fun Intent.logIntentExtras() {
    val bundle = this.extras

    bundle?.apply {
        keySet().forEach {
            Log.i(Tag.Push, "$it : ${if (get(it) != null) get(it) else "NULL"}")
        }
    }
}

fun Activity.statusBarHeight(): Int {
    // getIdentifier returns 0 when the platform defines no such dimen, and the height is then
    // reported as 0 pixels.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else 0
}

object ActivityUtil {
    /**
     * Opens this app's page in the Play Store app, or on the web when no store app is installed.
     */
    fun openPlaystore(activity: Activity) {
        val id = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }
}
