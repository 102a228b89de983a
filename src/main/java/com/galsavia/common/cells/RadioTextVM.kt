/*
 * Holds a radio row's text plus its selected and enabled flags. The setters notify BR.selected and
 * BR.enabled, so the bound layout updates without a rebind.
 */
package com.galsavia.common.cells

import androidx.databinding.Bindable

import com.galsavia.common.BR
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class RadioTextVM(override val key: Any,
                  val text: String) : Cell(R.layout.vm_radio_text, key) {

    /**
     * Has no change notification, so setting it after binding does not update the view by itself.
     */
    var isSubItem: Boolean = false

    @get:Bindable
    var isSelected: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.selected)
        }

    @get:Bindable
    var isEnabled: Boolean = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.enabled)
        }

    override fun configure(payloads: List<Any>) {

    }

    override fun viewHolderAttached() {

    }

}
