/*
 * Text helpers that style part of a string with a span and percent-encode a URI component.
 */
package com.galsavia.common.utils

import android.net.Uri
import android.text.SpannableString
import android.text.style.CharacterStyle

object StringUtil {

    fun applySubStringStyle(
        string: String,
        subString: String,
        style: CharacterStyle?
    ): SpannableString {
        val spannableString = SpannableString(string)

        // Only the first occurrence is styled; with no match the string is returned unstyled.
        val startIndex = string.indexOf(subString)
        if (startIndex == -1) return spannableString

        spannableString.setSpan(
            style,
            startIndex,
            startIndex + subString.length,
            0
        )

        return spannableString
    }

    fun encodeURIComponent(s: String?): String {
        // These characters, along with letters and digits, are left unencoded.
        return Uri.encode(s, "-_.!~*'()")
    }
}
