/*
 * Menu row with a title, an icon and an optional switch whose state is bindable. configure makes
 * the cell the switch's change listener, and each toggle is reported with the cell's position to
 * the menu listener; setSwitchStatus updates the value from code.
 */
package com.galsavia.common.cells

import android.graphics.drawable.Drawable
import android.widget.CompoundButton
import androidx.databinding.Bindable
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmMenuBinding

class MenuVM(key: Any, val title: String, val drawable: Drawable, @get:Bindable var switchStatus: Boolean? = null)
    : Cell(R.layout.vm_menu, key), CompoundButton.OnCheckedChangeListener {

    fun setSwitchStatus(status: Boolean) {
        // Returning on an unchanged value avoids a needless binding refresh.
        if (switchStatus == status) return
        switchStatus = status
        notifyPropertyChanged(11)
    }

    override fun configure(payloads: List<Any>) {
        (binding as? VmMenuBinding)?.switchView?.setOnCheckedChangeListener(this)
    }

    override fun viewHolderAttached() {

    }

    interface MenuVMListener {
        fun switchValueChanged(position:Int, isOn: Boolean)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        position?.let {
            if (it < 0) {
                return
            }
            (listener as? MenuVMListener)?.switchValueChanged(it, isChecked)
        }
    }
}
