package com.galsavia.common.utils

import android.text.InputFilter
import android.widget.EditText

object EditTextUtil {

    fun setEditTextMaxLength(editText: EditText, maxLength: Int) {
        // Replaces every existing filter on the view with just the length filter.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun setEditTextMaxLengthAlongWithGivenFilter(editText: EditText, maxLength: Int, inputFilter: InputFilter?) {
        // Overwrites existing filters with the length cap and, when given, inputFilter.
        editText.filters = listOfNotNull(InputFilter.LengthFilter(maxLength), inputFilter).toTypedArray()
    }
}
