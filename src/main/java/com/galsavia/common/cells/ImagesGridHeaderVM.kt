/*
 * Header cell with fixed text and a bindable button title. Setting the title tells data binding to
 * refresh, and a button click reports the cell's position to the header listener.
 */
package com.galsavia.common.cells

import android.view.View
import androidx.databinding.Bindable
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class ImagesGridHeaderVM(val text: String, buttonTitle: String)
    : Cell(R.layout.vm_image_grid_header, "ImagesGridHeaderVM") {
    @get:Bindable
    var buttonTitle: String = buttonTitle
        set(value) {
            field = value
            notifyPropertyChanged(3)
        }

    fun onClickButton(v: View) {
        // Clicks before the cell has a position are ignored.
        position?.let {
            (listener as? ImagesGridHeaderVMListener)?.onImageGridHeaderButtonClick(it)
        }
    }

    interface ImagesGridHeaderVMListener {
        fun onImageGridHeaderButtonClick(position: Int)
    }
}
