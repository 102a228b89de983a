/*
 * Permission prompt cell with bindable text and an optional button label. Setting the text
 * refreshes the binding, and a button click reports the cell's position, if it has one, to the
 * listener.
 */
package com.galsavia.common.cells

import android.view.View
import androidx.databinding.Bindable
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class PermissionVM(key: Any, text: String, val button1Text: String? = null) : Cell(R.layout.vm_permission, key) {
    @get:Bindable
    var text: String = text
        set(value) {
            field = value
            notifyPropertyChanged(12)
        }

    interface PermissionVMListener {
        fun button1Tapped(position: Int)
    }

    fun onClickButton1(v:View) {
        position?.let {
            (listener as? PermissionVMListener)?.button1Tapped(it)
        }
    }
}
