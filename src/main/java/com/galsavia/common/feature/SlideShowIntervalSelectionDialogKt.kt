/*
 * Shows the interval chooser with the given choices, the preselected index and the save callback
 * under a fixed fragment tag.
 */
@file:JvmName("SlideShowIntervalSelectionDialogKt")

package com.galsavia.common.feature

import androidx.appcompat.app.AppCompatActivity

fun showSlideShowIntervalSelectionDialog(activity: AppCompatActivity, index: Int, intervalTexts: Array<String>, listener: (Int)->Unit) {
    val fm = activity.getSupportFragmentManager()
    val dialog = SlideShowIntervalSelectionDialog(listener, index, intervalTexts)
    dialog.show(fm, "SlideShowIntervalSelectionDialog")

}
