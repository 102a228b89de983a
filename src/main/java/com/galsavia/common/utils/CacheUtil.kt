/*
 * Resolves a named cache subdirectory, preferring external storage when it is mounted.
 */
package com.galsavia.common.utils

import android.os.Environment
import com.galsavia.common.ObvarexApp
import java.io.File

object CacheUtil {

    fun getDiskCacheDir(uniqueName: String): File? {
        val cachePath = if (isExternalStorageWritable()) ObvarexApp.appContext.externalCacheDir?.path
            else ObvarexApp.appContext.cacheDir.path
        // Null when external storage is mounted but externalCacheDir is null; the directory is not
        // created here.
        return cachePath?.let { File(cachePath + File.separator + uniqueName)  }
    }

    private fun isExternalStorageWritable(): Boolean =
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
}
