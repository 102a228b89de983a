/*
 * A contact cell with the fixed key "contact". Its three tap handlers, called from data binding,
 * each forward to the matching ProfileContactVMListener method, and do nothing when the listener
 * is another type. configure and viewHolderAttached do nothing.
 */
package com.galsavia.common.cells

import android.view.View
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class ProfileContactVM : Cell(R.layout.vm_profile_contact, "contact") {
    interface ProfileContactVMListener {
        fun button1Tapped()
        fun button2Tapped()
        fun button3Tapped()
    }

    // region Data Binding
    fun onTapButton1(view: View?){
        (listener as? ProfileContactVMListener)?.button1Tapped()
    }

    fun onTapButton2(view: View?){
        (listener as? ProfileContactVMListener)?.button2Tapped()
    }

    fun onTapButton3(view: View?){
        (listener as? ProfileContactVMListener)?.button3Tapped()
    }
    
    // endregion

    override fun configure(payloads: List<Any>) {

    }

    override fun viewHolderAttached() {

    }
}
