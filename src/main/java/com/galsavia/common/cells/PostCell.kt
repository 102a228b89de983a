/*
 * Binds a post cell only when a context is available. Glide loads the thumbnail URL,
 * center-cropped with rounded corners and a placeholder. The profile image view gets a circle-crop
 * transformation and then loads the profile photo key as a thumbnail. A read-more handler forwards
 * the cell position to a PostCellListener.
 */
package com.galsavia.common.cells

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.CellPostBinding
import com.galsavia.common.feature.S3ImageView
import jp.wasabeef.glide.transformations.CropCircleTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class PostCell(key: Any, val profilePhotoS3Key: String?, val title: String, val text: String, val link: String?, val thumbnailURL: String?, val dateString: String) :
    Cell(R.layout.cell_post, key) {


    override fun configure(payloads: List<Any>) {
        (binding as? CellPostBinding)?.apply {
            context?.let {
                Glide.with(it)
                    .load(thumbnailURL)
                    .placeholder(R.drawable.ic_placeholder_photogridcell)
                    .bitmapTransform(CenterCrop(it), RoundedCornersTransformation(Glide.get(it).bitmapPool, it.resources.getDimensionPixelSize(R.dimen.post_rounded_corner), 0))
                    .into(imageView)
                profileImageview.bitmapTransform = CropCircleTransformation(Glide.get(it).bitmapPool)

                profileImageview.loadImage(
                    profilePhotoS3Key,
                    S3ImageView.ImagePurpose.THUMBNAIL,
                    null
                )
            }

        }
    }


    fun onClickReadMore(view: View) {
        // Does nothing while the cell has no position or its listener is not a PostCellListener.
        position?.let {
            (listener as? PostCellListener)?.onClickReadMore(it)
        }
    }
}
