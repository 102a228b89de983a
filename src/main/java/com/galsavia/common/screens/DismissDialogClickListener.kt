/*
 * Dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package com.galsavia.common.screens

import android.content.DialogInterface

internal object DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
