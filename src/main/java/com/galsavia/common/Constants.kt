package com.galsavia.common

import android.content.Context

object Constants {
    /**
     * Side in pixels of the square a full-screen photo is loaded at: the longer side of the screen.
     */
    fun getFullscreenPhotoSize(context: Context): Int =
        context.resources.displayMetrics.run { maxOf(widthPixels, heightPixels) }
}
