package com.galsavia.common.feature

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galsavia.common.R

/**
 * The constructor arguments are not saved in arguments, so the dialog cannot be rebuilt by the
 * FragmentManager after process or configuration recreation.
 */
class SlideShowIntervalSelectionDialog(private val listener:((Int)->Unit),
                                       private val index: Int,
                                       private val intervalTexts: Array<String>): DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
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
