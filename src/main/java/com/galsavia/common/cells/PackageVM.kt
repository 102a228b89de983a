/*
 * Package offer cell with a name, up to four description lines and a button text. The secondary
 * constructor leaves out the fourth description and sets the read-only flag, which callers can
 * read but only that constructor changes. A button click reports the position and key to the pack
 * listener.
 */
package com.galsavia.common.cells

import android.view.View
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class PackageVM(key: Any, val name: String, val dscr1: String, val descr2: String, val descr3: String,
                val descr4: String?, val buttonText: String)
    : Cell(R.layout.vm_package, key) {
    interface SelectEventPackDetailsListener {
        fun packClicked(position: Int, key: Any)
    }

    var isReadOnly: Boolean = false
        private set

    constructor(key: Any, name: String, dscr1: String, descr2: String, descr3: String,
                isReadOnly: Boolean, buttonText: String) : this(key, name, dscr1, descr2, descr3, null, buttonText) {
        this.isReadOnly = isReadOnly
    }

    override fun configure(payloads: List<Any>) {
    }

    override fun viewHolderAttached() {

    }

    fun onClickPackButton(view: View) {
        position?.let {
            (listener as? SelectEventPackDetailsListener)?.packClicked(it, key)
        }
    }
}
