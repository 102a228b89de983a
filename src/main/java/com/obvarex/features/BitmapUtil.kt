/*
 * Loads, resizes, reorients, encodes and saves Android bitmaps. An image chosen by content URI is
 * read twice: the first pass reads the EXIF date and orientation, and the second decodes the
 * image, scales it to fit a square bound and rotates or mirrors it by the EXIF orientation code.
 * Remote images are fetched over a plain URL connection, either straight into a file or into
 * memory for decoding. saveBitmapToFile and a successful fixOrientation recycle the bitmap they
 * are given, so callers must not draw that input again afterwards.
 */
package com.obvarex.features

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag

import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.util.Date

import kotlin.math.min

object BitmapUtil {

    /**
     * The default orientation of -1 skips reorienting, and any other value goes through
     * fixOrientation. The bitmap that gets written is always recycled after compression, so the
     * caller's bitmap is unusable after this call in every case.
     */
    @JvmOverloads
    fun saveBitmapToFile(bitmap: Bitmap, file: File?, orientation: Int = -1) {
        var fixedBitmap: Bitmap = bitmap
        if (orientation != -1) {
            fixedBitmap = fixOrientation(orientation, fixedBitmap)
        }
        FileOutputStream(file).use { out ->
            fixedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            // Recycling comes before the flush, but the compressed bytes are already in the
            // stream, so only the pixel memory is released.
            fixedBitmap.recycle()
            out.flush()
        }
    }

    /**
     * A BitmapDrawable returns its own backing bitmap, not a copy. Any other drawable is drawn at
     * its intrinsic size into a new ARGB_8888 bitmap, and a drawable with no intrinsic size
     * reports -1, which Bitmap.createBitmap rejects.
     */
    fun bitmapFromDrawable(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        } else {
            val bitmap = Bitmap.createBitmap(
                /* width = */ drawable.intrinsicWidth,
                /* height = */ drawable.intrinsicHeight,
                /* config = */ Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }

    /**
     * Returns the EXIF capture date with the decoded, scaled and reoriented bitmap. The date is
     * null when it is absent or unreadable, and the whole result is null when the URI cannot be
     * opened or decoded. maxSize bounds the longer side.
     */
    fun bitmapFromUri(context: Context, uri: Uri, maxSize: Int): Pair<Date?, Bitmap>? {
        var exifClickedAt: Date? = null
        var exifOrientation: Int? = null
        val input = context.contentResolver.openInputStream(uri) ?: return null
        // EXIF failures are logged and swallowed, so the image still loads, just without a date or
        // an orientation.
        try {
            val it = ExifInterface(input)
            exifClickedAt = it.getClickedDate()
            exifOrientation = it.getOrientation()
            Log.e(
                Tag.UploadPhotos,
                "uri: $uri exifClickedAt: $exifClickedAt exifOrientation: $exifOrientation"
            )
        } catch (e: Exception) {
            RLog.e(Tag.UploadPhotos, "Failed to read exif data ${e.message}")
        }
        // ExifInterface has already read from this stream, so a second stream is opened below for
        // decoding.
        input.close()

        val inputStream = context.contentResolver.openInputStream(uri)
        if (inputStream != null) {
            val bitmap =
                resizedRespectingAspectRatioWithFixedOrientation(inputStream, maxSize, exifOrientation)
            // The second stream is closed before the early return.
            inputStream.close()
            if (bitmap == null) return null
            return Pair(first = exifClickedAt, second = bitmap)
        } else {
            return null
        }
    }

    /**
     * Decodes the full-size image and scales it with resizeBitmap to fit within maxSize by
     * maxSize. It then applies the EXIF orientation only when the value is non-null and not
     * negative. Any exception during decoding or transforming is logged and yields null.
     */
    private fun resizedRespectingAspectRatioWithFixedOrientation(
        inputStream: InputStream,
        maxSize: Int,
        exifOrientation: Int?
    ): Bitmap? {
        try {
            val options = BitmapFactory.Options().apply {
                inMutable = true
            }
            val bitmap = BitmapFactory.decodeStream(inputStream, null, options)
                ?: return null
            val resized = resizeBitmap(bitmap, maxSize, maxSize)
            return if (exifOrientation != null && exifOrientation >= 0) {
                fixOrientation(exifOrientation, resized)
            } else {
                resized
            }
        } catch (e: Exception) {
            Log.e(Tag.UI, "resizedRespectingAspectRatioWithFixedOrientation error ${e.message}")
            return null
        }
    }

    /**
     * Compresses the whole image into memory as JPEG at quality 80 and wraps the bytes for
     * reading, leaving the bitmap itself untouched.
     */
    fun bitmapToJPEGStream(bitmap: Bitmap): ByteArrayInputStream {
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
        val bitmapdata = bos.toByteArray()
        return ByteArrayInputStream(bitmapdata)
    }


    /**
     * Works like the JPEG variant, but PNG is lossless, so the quality argument has no effect on
     * the output.
     */
    fun bitmapToPNGStream(bitmap: Bitmap): ByteArrayInputStream {
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
        val bitmapData = bos.toByteArray()
        return ByteArrayInputStream(bitmapData)
    }

    /**
     * Maps an EXIF orientation code to a rotation and/or mirror matrix and returns a transformed
     * copy, recycling the source. NORMAL, UNDEFINED and unknown codes return the input unchanged.
     * If the copy cannot be allocated, the OutOfMemoryError is printed and the original is
     * returned without being recycled.
     */
    private fun fixOrientation(orientation: Int, bitmap: Bitmap): Bitmap {
        var newBitmap = bitmap
        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_UNDEFINED,
                ExifInterface.ORIENTATION_NORMAL -> return bitmap
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    matrix.setRotate(90f)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    matrix.setRotate(180f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    matrix.setRotate(-90f)
                }
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                    matrix.setScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    // Rotating by 180 degrees and then mirroring horizontally is the same as a
                    // vertical flip.
                    matrix.setRotate(180f)
                    matrix.postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    // Transpose is a 90 degree rotation followed by a horizontal mirror, and
                    // transverse below does the same with -90 degrees.
                    matrix.setRotate(90f)
                    matrix.postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.setRotate(-90f)
                    matrix.postScale(-1f, 1f)
                }
                else -> return bitmap
            }
            try {
                // Width and height come out swapped for the 90 and 270 degree cases, and
                // filter=true smooths the resampled pixels.
                val oriented = Bitmap.createBitmap(
                    /* source = */ bitmap,
                    /* x = */ 0,
                    /* y = */ 0,
                    /* width = */ bitmap.width,
                    /* height = */ bitmap.height,
                    /* m = */ matrix,
                    /* filter = */ true
                )
                bitmap.recycle()
                newBitmap = oriented
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
        }
        return newBitmap
    }


    /**
     * Streams the response body straight into the file without holding it in memory; use closes
     * the network stream even if writing fails.
     */
    fun downloadImageToFile(urlString: String, file: File) {
        val url = URL(urlString)
        val conn = url.openConnection()
        conn.connect()
        conn.getInputStream().use { saveToFile(it, file) }
    }

    /**
     * Reads the whole response into memory in 1 KB chunks before decoding, so the result is null
     * when the bytes are not a decodable image. Network errors propagate as exceptions.
     */
    fun getBitmapFromURLString(urlString: String): Bitmap? {
        val url = URL(urlString)
        val conn = url.openConnection()
        val input = conn.getInputStream()
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int
        try {
            while (input.read(buffer).also { len = it } != -1) {
                output.write(buffer, 0, len)
            }
        } finally {
            input.close()
        }
        val bitmapData = output.toByteArray()
        val opts = BitmapFactory.Options()
        val bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.size, opts)

        output.close()

        return bitmap
    }

    /**
     * Scales uniformly by the smaller of the two bound ratios so that both sides fit. For example,
     * 4000x3000 with bounds of 1000 gives ratios 0.25 and 0.333, so 0.25 is used and the result is
     * 1000x750. A smaller image gets a ratio above 1 and is enlarged. Sampling is done without
     * bilinear filtering, and the source is not recycled.
     */
    private fun resizeBitmap(
        bitmap: Bitmap,
        maxWidth: Int,
        maxHeight: Int
    ): Bitmap {
        val widthRatio = maxHeight.toFloat() / bitmap.width
        val heightRatio = maxWidth.toFloat() / bitmap.height
        val resizeRatio = min(widthRatio, heightRatio)
        val matrix = Matrix()
        matrix.postScale(resizeRatio, resizeRatio)
        return Bitmap.createBitmap(
            /* source = */ bitmap,
            /* x = */ 0,
            /* y = */ 0,
            /* width = */ bitmap.width,
            /* height = */ bitmap.height,
            /* m = */ matrix,
            /* filter = */ false
        )
    }

    /**
     * A null stream returns without creating the file. Otherwise the file is created or
     * overwritten and filled in 16 KB chunks, and the input stream is left for the caller to
     * close.
     */
    private fun saveToFile(input: InputStream?, file: File) {
        if (input == null) {
            return
        }

        val os: OutputStream = BufferedOutputStream(FileOutputStream(file))
        val buffer = ByteArray(16384)
        var bufferLength: Int = -1
        while (input.read(buffer).also { bufferLength = it } != -1) {
            os.write(buffer, 0, bufferLength)
        }
        os.close()
    }
}
