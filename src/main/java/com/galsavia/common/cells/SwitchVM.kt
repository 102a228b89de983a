package com.galsavia.common.cells

import android.widget.CompoundButton

import androidx.databinding.Bindable

import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmSwitchBinding

/**
 * The amIOn state is bindable; only user presses are reported to the listener.
 */
class SwitchVM(override val key: Any,
               val title: String,
               @get:Bindable var amIOn: Boolean) : Cell(R.layout.vm_switch, key), CompoundButton.OnCheckedChangeListener {

    override fun configure(payloads: List<Any>) {
        (binding as? VmSwitchBinding)?.switchView?.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(switch: CompoundButton, isOn: Boolean) {
        // A recycled row's switch is set for its new cell before configure moves the listener over.
        if ((binding as? VmSwitchBinding)?.cell !== this) return
        // This listener takes the place of the binding's two-way one, so it keeps amIOn in step.
        amIOn = isOn
        // Changes made in code or by binding are ignored, so only a user press is reported.
        if (!switch.isPressed) return
        val position = position ?: return
        // A negative position means the cell has no valid adapter position.
        if (position < 0) return
        (listener as? SwitchVMListener)?.switchValueChanged(position, isOn)
    }

    interface SwitchVMListener {
        fun switchValueChanged(position: Int, isOn: Boolean)
    }
}
