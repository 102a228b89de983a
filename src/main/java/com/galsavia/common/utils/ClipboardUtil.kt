package com.galsavia.common.utils

import android.content.Context

object ClipboardUtil {
    fun getCopiedImage(context: Context) {
        // TODO: copy image from the clipboard & check if it's an image
    }

}
