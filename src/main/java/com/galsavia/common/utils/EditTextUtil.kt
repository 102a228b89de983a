package com.galsavia.common.utils

import android.text.InputFilter
import android.widget.EditText

object EditTextUtil {

    fun setEditTextMaxLength(editText: EditText, maxLength: Int) {
        // Replaces every existing filter on the view with just the length filter.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun setEditTextMaxLengthAlongWithGivenFilter(editText: EditText, maxLength: Int, inputFilter: InputFilter?) {
        inputFilter?.let {
            // Overwrites existing filters; when inputFilter is null nothing changes, including the
            // length cap.
            editText.filters = arrayOf(InputFilter.LengthFilter(maxLength), inputFilter)
        }
    }
}
