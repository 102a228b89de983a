/*
 * Converts between Date values and text, mainly UTC timestamp strings ending in a literal Z.
 * toUTCString and couchbaseUTCDateStringNow format through the private time-zone overload, and
 * toUTCDate parses such strings back into dates. Each call builds its own SimpleDateFormat, so
 * callers share no formatter. The patterns are public vars, so reassigning one changes every later
 * call.
 */
package com.obvarex.features

import java.util.TimeZone
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtils {
    var ddMMMyyyyFormatString = "dd MMM yyyy"
    private const val TIMEZONE_UTC = "utc"

    fun formatDate(date: Date?, format: String?): String {
        return date?.let {
            SimpleDateFormat(format, Locale.ENGLISH).format(date)
        } ?: ""
    }

    private fun formatDate(date: Date?, format: String, timeZone: String): String {
        // A null date gives an empty string, not an exception.
        date ?: return ""
        val mTimeZone = TimeZone.getTimeZone(timeZone)
        val formatter = SimpleDateFormat(format, Locale.ENGLISH)
        formatter.timeZone = mTimeZone
        return formatter.format(date)
    }

    var POST_DATE_FORMAT = "dd\nMMM\nyyyy"
    var COUCHBASE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    var COUCHBASE_SECONDARY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    fun toUTCString(from: Date?): String {
        return formatDate(from, COUCHBASE_DATE_FORMAT, TIMEZONE_UTC)
    }

    // Falls back to the millisecond format when the primary one does not parse.
    fun toUTCDate(from: String): Date? {
        var result: Date? = null
        val df = SimpleDateFormat(COUCHBASE_DATE_FORMAT, Locale.ENGLISH)
        df.timeZone = TimeZone.getTimeZone(TIMEZONE_UTC)
        try {
            // For example, 2020-01-01T10:00:00.123Z fails at the dot, where this pattern expects
            // Z, so the parse throws.
            result = df.parse(from)
        } catch (e: ParseException) {
            val df2 = SimpleDateFormat(COUCHBASE_SECONDARY_DATE_FORMAT, Locale.ENGLISH)
            df2.timeZone = TimeZone.getTimeZone(TIMEZONE_UTC)
            try {
                result = df2.parse(from)
            } catch (e2: ParseException) {
                println("$from error: ${e.localizedMessage}")
                // Input that matches neither pattern returns null.
                result = null
            }
        }
        return result
    }

    fun couchbaseUTCDateStringNow(): String {
        return toUTCString(Date())
    }

}
