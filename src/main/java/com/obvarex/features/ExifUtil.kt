package com.obvarex.features

import androidx.exifinterface.media.ExifInterface
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Suppress("SpellCheckingInspection")
private const val EXIF_DATE_FORMAT = "yyyy:MM:dd HH:mm:ss"

/**
 * Prefers the original capture time and falls back to the general date tag; null when neither tag
 * exists or parses.
 */
fun ExifInterface.getClickedDate(): Date? {
    // Locale.ENGLISH keeps parsing independent of the device locale.
    val sdf = SimpleDateFormat(EXIF_DATE_FORMAT, Locale.ENGLISH)
    val dateStr = getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
    val dateTimeStr = getAttribute(ExifInterface.TAG_DATETIME)
    return dateStr?.let { sdf.parse(it, ParsePosition(0)) }
        ?: dateTimeStr?.let { sdf.parse(it, ParsePosition(0)) }
}

/**
 * Null when the tag is absent or not an integer.
 */
fun ExifInterface.getOrientation(): Int? =
    getAttribute(ExifInterface.TAG_ORIENTATION)?.toIntOrNull()
