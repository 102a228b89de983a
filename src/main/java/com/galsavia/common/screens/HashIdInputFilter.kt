/*
 * Text field input filter that drops disallowed characters from each edit, taking one of two paths
 * depending on the source type.
 */
package com.galsavia.common.screens

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

// Keeps only letters, digits and the characters &@-_
internal object HashIdInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (source is SpannableStringBuilder) {
            // Deletes from the end backwards, so each removal leaves the indices still to visit
            // unchanged.
            for (i in end - 1 downTo start) {
                val c = source[i]

                if (!c.isLetterOrDigit() && "&@-_".contains(c.toString()).not()) {
                    source.delete(i, i + 1)
                }
            }

            return source
        } else {
            // Other sources are copied into a new plain String of only the kept characters, never
            // null.
            val filteredStringBuilder = StringBuilder()
            for (i in start until end) {
                val c = source[i]
                if (c.isLetterOrDigit() || "&@-_".contains(c.toString())) {
                    filteredStringBuilder.append(c)
                }
            }
            return filteredStringBuilder.toString()
        }
    }
}
