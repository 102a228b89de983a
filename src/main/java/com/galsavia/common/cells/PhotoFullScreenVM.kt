/*
 * Shows one photo full screen: configure starts the download indicator, clears isImageDownloaded
 * and loads the image for s3Key, and the load callback sets the flag and stops the indicator. Taps
 * report the cell position as a selection. Scale changes tell a PhotoDetailsViewModelListener
 * whether the image is zoomed in or back at normal size.
 */
package com.galsavia.common.cells

import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmPhotoFullscreenBinding
import com.galsavia.common.feature.S3ImageView

class PhotoFullScreenVM(key: Any, val s3Key: String) : Cell(R.layout.vm_photo_fullscreen, key) {

    var isImageDownloaded = false
        private set

    private fun startDownloadingIndicator() {
        (binding as? VmPhotoFullscreenBinding)?.apply {
            downloadIndicator.startAnimating()
        }
    }

    private fun stopDownloadingIndicator() {
        (binding as? VmPhotoFullscreenBinding)?.apply {
            downloadIndicator.stopAnimating()
        }
    }

    override fun configure(payloads: List<Any>) {
        (binding as? VmPhotoFullscreenBinding)?.apply {

            startDownloadingIndicator()
            // Reset before each load so a reconfigured cell reports false until this load's
            // callback runs.
            isImageDownloaded = false
            S3ImageView.loadImage(imageView, s3Key, S3ImageView.ImagePurpose.FULL_SCREEN) {
                isImageDownloaded = true
                stopDownloadingIndicator()
            }

            // Taps report the cell's current position and are ignored while position is
            // null.
            imageView.setOnViewTapListener { view, x, y ->
                position?.let {
                    listener?.didSelectItem(root, it)
                }
            }

            imageView.setOnScaleChangeListener { scaleFactor, focusX, focusY ->
                val listener = listener as? PhotoDetailsViewModelListener
                // A scale of 1 or less counts as zoomed out, so pinching back to exactly 1.0 calls
                // userZoomedOut; 1.01 calls userIsZoomingImage.
                if (imageView.scale <= 1) {
                    listener?.userZoomedOut()
                } else {
                    listener?.userIsZoomingImage()
                }
            }

        }
    }

    interface PhotoDetailsViewModelListener {
        fun userZoomedOut()
        fun userIsZoomingImage()
    }
}
