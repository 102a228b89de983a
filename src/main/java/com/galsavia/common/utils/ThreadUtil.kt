/*
 * Checks whether the caller is on the main thread and posts work to the main looper.
 */
package com.galsavia.common.utils

import android.os.Handler
import android.os.Looper

object ThreadUtil {
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    fun runOnMainThread(runnable: Runnable?) {
        if (runnable != null) {
            // The runnable is posted even from the main thread, so it never runs inline.
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }
}
