/*
 * Copies an image from a source content URI into the shared image collection through MediaStore,
 * using the application context. On Android 10 and later, the new entry is placed under Pictures
 * and marked pending while its bytes are written, then unmarked. Older versions write to the entry
 * directly. If anything fails after the entry is inserted, it is deleted and false is returned.
 */
package com.galsavia.common.utils

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.galsavia.common.ObvarexApp
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import java.io.FileOutputStream
import java.io.IOException

class GalleryMediaStoreUtil {

    companion object {

        /**
         * Chosen once, when the companion object is first used: the primary external volume on
         * Android 10 and later, and the legacy external images URI before that.
         */
        val collection: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL_PRIMARY
            )
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        fun addPhotoToGallery(name: String, srcUri: Uri): Boolean {
            val context = ObvarexApp.appContext
            val resolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                // The same MIME type is set whatever the source's real format is.
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    // A pending entry is hidden from other apps until IS_PENDING is set back to 0
                    // below.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }
            // If insert returns null, the elvis operator at the end returns false and nothing is
            // created.
            resolver.insert(collection, contentValues)?.also { uri ->
                val pfd = resolver.openFileDescriptor(uri, "w", null) ?: run {
                    resolver.delete(uri, null, null)
                    return false
                }
                try {
                    val inputStream = resolver.openInputStream(srcUri)
                    if (inputStream != null) {
                        inputStream.use {
                            FileOutputStream(pfd.fileDescriptor).use { fileOutputStream ->
                                val buf = ByteArray(1024)
                                var len: Int
                                // Copies in 1024-byte chunks until read returns -1; a 2500-byte
                                // source is written as 1024, 1024 and then 452 bytes.
                                while (inputStream.read(buf).also { len = it } != -1) {
                                    fileOutputStream.write(buf, 0, len)
                                }
                            }
                        }
                    } else {
                        resolver.delete(uri, null, null)
                        return false
                    }
                } catch (e: IOException) {
                    // Only IOException is handled here, and that includes a missing source, since
                    // openInputStream reports it as FileNotFoundException.
                    RLog.e(Tag.UI, "Failed to add to gallery name: $name")
                    resolver.delete(uri, null, null)
                    return false
                } finally {
                    // Runs on every exit from the try, including the early returns, so the
                    // descriptor is always closed.
                    pfd.close()
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                    // Re-sends the same values with IS_PENDING now 0, which makes the finished
                    // image visible.
                    resolver.update(uri, contentValues, null, null)
                }
            } ?: return false
            return true
        }
    }
}
