/*
 * Window insets listener that sets its view's top padding to the system bars' top inset; left,
 * right and bottom padding are set to zero, replacing any padding from the layout.
 */
package com.galsavia.common.screens

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.obvarex.log.Log
import com.obvarex.log.Tag

internal object SystemBarsTopPaddingInsetsListener : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        Log.i(Tag.Temp, "setOnApplyWindowInsetsListener callback")
        // Push the content below the system bars
        view.setPadding(
            0,
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
            0,
            0
        )
        // The insets are returned unchanged, so they are not consumed here.
        return insets
    }
}
