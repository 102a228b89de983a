package com.galsavia.common.cells.core

import android.view.View

/**
 * Receives taps on a cell's root view, with that view and its adapter position.
 */
interface CellListener {
    fun didSelectItem(view: View, position: Int)
}
