/*
 * Turns picked images into upload-ready bytes. It decodes a Uri or File into a size-limited
 * bitmap, optionally stamps a watermark on it, and compresses it to JPEG or PNG. Uri decoding goes
 * through BitmapUtil.bitmapFromUri, whose pair holds an optional date and the bitmap; File
 * decoding goes through Glide. Watermark images arrive as Base64 text that pngImage decodes before
 * WatermarkUtil draws them. A wrong input type or a missing context returns null, except in
 * applyWatermark, whose hard cast throws instead.
 */
package com.obvarex.features

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.obvarex.entity.FileToUpload
import com.obvarex.entity.PhotoToUpload
import com.obvarex.entity.WatermarkEntity
import com.obvarex.log.Log
import com.obvarex.log.Tag
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date

fun fileToPhotoToUpload(fileToUpload: FileToUpload, maxResize: Int, watermark: WatermarkEntity?): PhotoToUpload? {
    val context = fileToUpload.context as? Context ?: return null
    val uri = fileToUpload.file as? Uri ?: return null
    val pair = BitmapUtil.bitmapFromUri(context, uri, maxResize) ?: return null
    // The date comes from the decoded pair first, then from dateAdded read as epoch milliseconds,
    // and finally from the current time.
    val date = pair.first ?: fileToUpload.dateAdded?.let { Date(it) } ?: Date()
    var bitmap = pair.second
    if (watermark != null) {
        bitmap = WatermarkUtil.bitmapWithWatermark(bitmap, watermark, watermark.pngImage())
    }
    Log.i(Tag.UploadPhotos, "name: ${fileToUpload.name}" + " bitmap width:" + bitmap.width + " height: " + bitmap.height)
    // Uploads use JPEG quality 80, while resizedJPEG uses 100.
    val bytes = bitmap.byteArray(Bitmap.CompressFormat.JPEG, 80)
    bitmap.recycle()
    return PhotoToUpload(fileToUpload.uniqueId, DateFormatUtils.toUTCString(date), fileToUpload.name, bitmap.height, bitmap.width, bytes)
}

fun resizedJPEG(fromFile: Any, maxResize: Int, context: Any?): ByteArray? {
    val actualContext = context as? Context ?: return null
    val bytes: ByteArray?
    when (fromFile) {
        is File -> {
            // Glide fits the image inside a maxResize by maxResize box with both caches off, and
            // get() blocks until the load finishes.
            val bitmap: Bitmap? = Glide
                .with(actualContext)
                .load(fromFile)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .into(maxResize, maxResize).get()
            bitmap ?: return null
            Log.i(Tag.UI, "resizedJPEG" + " width:" + bitmap.width + " height: " + bitmap.height)
            bytes = bitmap.byteArray(Bitmap.CompressFormat.JPEG, 100)
        }
        is Uri -> {
            val bitmap = BitmapUtil.bitmapFromUri(actualContext, fromFile, maxResize)?.second ?: return null
            Log.i(Tag.UI, "resizedJPEG" + " width:" + bitmap.width + " height: " + bitmap.height)
            bytes = bitmap.byteArray(Bitmap.CompressFormat.JPEG, 100)
        }
        else -> return null
    }
    return bytes
}

fun resizedPNGPureBase64String(fromFile: Any, maxResize: Int, context: Any?): String? {
    val uri = fromFile as? Uri ?: return null
    val actualContext = context as? Context ?: return null
    val pair = BitmapUtil.bitmapFromUri(actualContext, uri, maxResize) ?: return null
    val bitmap = pair.second
    val byteArray = bitmap.byteArray(Bitmap.CompressFormat.PNG, 80)
    Log.i(Tag.UI, "resizedPNG" + " width:" + bitmap.width + " height: " + bitmap.height)
    // Returns bare Base64 with no data-URI prefix, and Base64.DEFAULT inserts line breaks into the
    // output.
    return Base64.encodeToString(byteArray, Base64.DEFAULT)
}

fun applyWatermark(toBitmap: Any, watermark: WatermarkEntity): Any {
    Log.i(Tag.UI, "applying watermark")
    val actualBitmap = toBitmap as Bitmap
    // Falls back to ARGB_8888 when the source reports no config, and the copy is mutable, so the
    // watermark step gets a copy instead of the caller's bitmap.
    val bitmapCopy = actualBitmap.copy(actualBitmap.config ?: Bitmap.Config.ARGB_8888, true)
    return WatermarkUtil.bitmapWithWatermark(bitmapCopy, watermark, watermark.pngImage())
}

// the quality parameter is ignored for PNG images
fun Bitmap.byteArray(format: Bitmap.CompressFormat, quality: Int): ByteArray {
    val stream = ByteArrayOutputStream()
    compress(format, quality, stream)
    return stream.toByteArray()
}

fun WatermarkEntity.pngImage(): Bitmap? {
    val s = base64Image ?: return null
    // Drops everything up to the first comma, so "data:image/png;base64,AAAA" becomes "AAAA". With
    // no comma, indexOf gives -1 + 1 = 0 and the whole string is kept.
    val pureBase64Encoded = s.substring(s.indexOf(",") + 1)
    val encodeByte = Base64.decode(pureBase64Encoded, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
}
