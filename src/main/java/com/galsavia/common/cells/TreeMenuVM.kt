package com.galsavia.common.cells

import androidx.databinding.Bindable

import com.galsavia.common.BR
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

/**
 * Expandable menu row; isExpanded starts collapsed.
 */
class TreeMenuVM(key: Any,
                 val text: String) : Cell(R.layout.vm_tree_menu, key) {

    @get:Bindable
    var isExpanded: Boolean = false
        set(value) {
            // Notify BR.isExpanded so the layout can redraw its expanded state.
            field = value
            notifyPropertyChanged(BR.isExpanded)
        }
}
