/*
 * Turns the result of a system image picker into a list of GalleryImage records. The contract
 * builds an ACTION_GET_CONTENT intent for openable images. On an OK result, parseResult hands the
 * returned intent to the companion's getGalleryImages. That method collects the chosen URIs from
 * both the intent's data and its clip data, then passes each one through map. map queries the
 * content resolver for a date, a display name and a size, and keeps a fallback value for any
 * column it cannot read.
 */
package com.galsavia.common.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.activity.result.contract.ActivityResultContract
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag

class GetGalleryImages(private val contentResolver: ContentResolver) :
    ActivityResultContract<Boolean, List<GalleryImage>>() {

    companion object {
        fun getGalleryImages(
            contentResolver: ContentResolver,
            intent: Intent
        ): List<GalleryImage> {
            // A set, so a URI that arrives both as the single data value and inside the clip data
            // is kept once; insertion order is kept, so the data URI comes first.
            val set = mutableSetOf<Uri>()

            // Attempt to get the single image selection
            intent.data?.also { set.add(it) }

            val data = intent.clipData

            // Do not attempt to use image if there is neither a single image or multiple images
            if (data == null && set.isEmpty()) {
                return emptyList()
            }

            // Attempt to get the multiple image selection
            data?.also { clipData ->
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    // Clip items without a URI are skipped.
                    item.uri?.also { uri ->
                        set.add(uri)
                    }
                }
            }

            // URIs for which map returns null are dropped; that happens only for URIs with no
            // path.
            return set.toList().mapNotNull {
                map(contentResolver, it)
            }
        }

        /**
         * Returns null only when the URI has no path; otherwise it always yields an image, with
         * date and size null when the query gives no row.
         */
        private fun map(contentResolver: ContentResolver, uri: Uri): GalleryImage? {
            var galleryImage: GalleryImage? = null
            uri.path?.let { path ->
                var dateAdded: Long? = null
                var size: Long? = null
                // Fallback name built from the last path segment after its final colon, e.g.
                // /document/image:42 gives 42; it is replaced below when the cursor has a display
                // name.
                var name: String = path.split("/").last().split(':').last()

                val cursor = contentResolver.query(uri, null, null, null, null)
                // Only the first row is read; a null or empty cursor keeps the path-derived name
                // and leaves date and size null.
                if (cursor != null && cursor.count != 0) {
                    cursor.moveToFirst()

                    try {
                        val dateAddedColumn: Int = cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DATE_ADDED
                        )
                        dateAdded = cursor.getLong(dateAddedColumn)
                    } catch (e: Exception) {
                        // Falls back to DATE_TAKEN only on Android Q and above; on older versions,
                        // or if that column is missing too, dateAdded stays null and the failure
                        // is logged.
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                val dateAddedColumn: Int = cursor.getColumnIndexOrThrow(
                                    MediaStore.Images.Media.DATE_TAKEN
                                )
                                dateAdded = cursor.getLong(dateAddedColumn)
                            } else {
                                RLog.e(
                                    Tag.UploadPhotos,
                                    "dateAdded not found"
                                )
                            }
                        } catch (localE: Exception) {
                            RLog.e(
                                Tag.UploadPhotos,
                                "Failed to get dateAdded ${localE.message}"
                            )
                        }
                    }

                    // Name and size lookups fail silently, which keeps the fallback name and a
                    // null size.
                    try {
                        val nameColumn: Int = cursor.getColumnIndexOrThrow(
                            OpenableColumns.DISPLAY_NAME
                        )
                        name = cursor.getString(nameColumn)
                    } catch (_: Exception) {
                    }

                    try {
                        val sizeColumn: Int = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)
                        size = cursor.getLong(sizeColumn)
                    } catch (_: Exception) {
                    }

                    Log.i(Tag.UploadPhotos, "name: $name dateAdded: $dateAdded size: $size")

                    galleryImage = GalleryImage(
                        uri,
                        name,
                        dateAdded,
                        size
                    )
                } else {
                    Log.i(Tag.UploadPhotos, "name: $name dateAdded: null size: null")

                    galleryImage = GalleryImage(
                        uri,
                        name,
                        null,
                        null
                    )
                }
                // Runs on both branches, including the empty-cursor case.
                cursor?.close()
            }

            return galleryImage
        }
    }

    /**
     * The Boolean input decides whether the picker lets the user select several images at once.
     */
    override fun createIntent(context: Context, input: Boolean): Intent {
        val intent: Intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<GalleryImage> {
        // A cancelled pick or a missing intent yields an empty list rather than null.
        return if (intent != null && resultCode == Activity.RESULT_OK) {
            getGalleryImages(contentResolver, intent)
        } else {
            emptyList()
        }
    }

    override fun getSynchronousResult(
        context: Context,
        input: Boolean
    ): SynchronousResult<List<GalleryImage>>? {
        // Returning null means the picker is always launched.
        return null
    }
}
