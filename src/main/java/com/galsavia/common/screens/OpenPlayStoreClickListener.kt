/*
 * Dialog button listener that ignores which button was pressed and hands the stored activity to
 * ActivityUtil.openPlaystore.
 */
package com.galsavia.common.screens

import android.app.Activity
import android.content.DialogInterface

import com.galsavia.common.utils.ActivityUtil

internal class OpenPlayStoreClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ActivityUtil.openPlaystore(activity)
    }
}
