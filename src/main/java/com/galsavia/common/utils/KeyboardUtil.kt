/*
 * Shows or hides the soft keyboard for an activity through its InputMethodManager, acting on
 * whichever view currently has focus.
 */
package com.galsavia.common.utils

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.jvm.JvmStatic

object KeyboardUtil {

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val inputMethodManager: InputMethodManager? =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        val view: View? = activity.currentFocus
        // Nothing is hidden when no view has focus or the focused view has no window token.
        if (view?.windowToken != null) {
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun showKeyboard(activity: Activity) {
        val inputMethodManager: InputMethodManager? =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(activity.currentFocus, 0)
    }
}
