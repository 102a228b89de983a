package com.galsavia.common.cells

import android.view.View
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmPhotoGridBinding
import com.galsavia.common.feature.S3ImageView

/**
 * The entity id is the s3Key, so two cells with the same image key share an id.
 */
data class PhotoGridVM(val cellKey: Any, val s3Key: String, val isSelected: Boolean = false) : Cell(R.layout.vm_photo_grid, PhotoGridCellEntity(s3Key,cellKey,isSelected)),
    View.OnLongClickListener {

    interface PhotoGridVMListener {
        fun onLongPress(position: Int)
    }

    override fun configure(payloads: List<Any>) {
        (binding as? VmPhotoGridBinding)?.apply {
            // The cell itself is the long-click handler, so onLongClick sees its current position
            // on each press.
            constraintLayout.setOnLongClickListener(this@PhotoGridVM)
            imageView.placeholder = R.drawable.ic_placeholder_photogridcell
            imageView.loadImage(s3Key, S3ImageView.ImagePurpose.GRID)
        }
    }

    /**
     * Receives a callback to single long press.
     *
     * @param v The view that was long pressed
     * @return true if the callback consumed the long click, false otherwise.
     */
    override fun onLongClick(v: View): Boolean {
        // Returning false when no position exists lets the press fall through to other handlers.
        val position = position ?: return false
        val listener = listener as? PhotoGridVMListener
        listener?.onLongPress(position)
        // The press counts as consumed even when no PhotoGridVMListener is attached.
        return true
    }
}
