/*
 * Wraps a cell's data binding and forwards taps on the item's root view to the listener along with
 * the holder's adapter position.
 */
package com.galsavia.common.cells.core

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(val dataBinding: ViewDataBinding, var listener: CellListener?) :
    RecyclerView.ViewHolder(dataBinding.root), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = adapterPosition
        // Taps on a holder with no adapter position are dropped, so the listener never gets a
        // negative position.
        if (position < 0) {
            return
        }
        listener?.didSelectItem(v, position)
    }
}
