/*
 * Lets the user pick one of four watermark corners with radio buttons. configure makes this cell
 * the click listener for all four buttons. onClick maps the clicked view's id to a
 * WatermarkPosition, and the private setter notifies data binding, then reports the value to a
 * WatermarkPositionVMListener. The cell key is wrapped in a WatermarkPositionVMCellEntity instead
 * of being used directly.
 */
package com.galsavia.common.cells

import android.view.View

import androidx.databinding.Bindable

import com.galsavia.common.BR
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmWatermarkPositionBinding
import com.obvarex.entity.utils.WatermarkPosition

class WatermarkPositionVM(key: Any, position: WatermarkPosition) : Cell(R.layout.vm_watermark_position, WatermarkPositionVMCellEntity(key)), View.OnClickListener {

    @get:Bindable
    var watermarkPosition: WatermarkPosition = WatermarkPosition.valueOf(position.name)
        /**
         * Only onClick can assign a value. With no equality check, choosing the same corner again
         * still notifies and calls the listener.
         */
        private set(value) {
            field = value
            notifyPropertyChanged(BR.watermarkPosition)
            if(listener is WatermarkPositionVMListener)
                (listener as? WatermarkPositionVMListener)?.positionChanged(value)
        }

    private var mBinding: VmWatermarkPositionBinding? = null

    override fun configure(payloads: List<Any>) {

        (binding as? VmWatermarkPositionBinding)?.let {
            mBinding = it

            it.radioButtonTopLeft.setOnClickListener(this)
            it.radioButtonTopRight.setOnClickListener(this)
            it.radioButtonBottomLeft.setOnClickListener(this)
            it.radioButtonBottomRight.setOnClickListener(this)
        }
    }

    override fun viewHolderAttached() {
    }

    override fun onClick(src: View) {

        // A view with any other id leaves the position unchanged.
        when(src.id) {
            R.id.radioButtonTopLeft -> watermarkPosition = WatermarkPosition.TOP_LEFT
            R.id.radioButtonTopRight -> watermarkPosition = WatermarkPosition.TOP_RIGHT
            R.id.radioButtonBottomLeft -> watermarkPosition = WatermarkPosition.BOTTOM_LEFT
            R.id.radioButtonBottomRight -> watermarkPosition = WatermarkPosition.BOTTOM_RIGHT
        }
    }

    interface WatermarkPositionVMListener {
        fun positionChanged(position: WatermarkPosition)
    }
}
