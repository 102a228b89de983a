package com.galsavia.common.screens

import android.app.Activity
import android.content.DialogInterface

import com.galsavia.common.utils.ActivityUtil

internal class ProfileFragmentCompanionDisplayAlbumsListActivityClosure2(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ActivityUtil.openPlaystore(activity)
    }
}
