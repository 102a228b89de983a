package com.galsavia.common.feature

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galsavia.common.R

/**
 * The constructor arguments are not saved in arguments: after process or configuration recreation
 * the FragmentManager rebuilds the dialog through the defaults, without listener or choices, and it closes.
 */
class SlideShowIntervalSelectionDialog(private val listener:((Int)->Unit) = {},
                                       private val index: Int = 0,
                                       private val intervalTexts: Array<String> = arrayOf()): DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (savedInstanceState != null) dismiss()
        val builder = AlertDialog.Builder(requireActivity())
        // Holds the tapped choice until Save is pressed, so Cancel leaves the listener uncalled.
        var selectedItem = index
        builder.setTitle(getString(R.string.set_slideshow_dialog_title))
                .setSingleChoiceItems(intervalTexts, index,
                        { _, element -> selectedItem = element })
        builder.setPositiveButton("Save", { _, i ->
            listener(selectedItem)
        })

        builder.setNegativeButton("Cancel", { di, i ->
            di.dismiss()
        })


        // Create the AlertDialog object and return it
        return builder.create()
    }

}
