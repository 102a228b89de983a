/*
 * A video link row. Each configure call loads the thumbnail URL into the background image with
 * Glide, and a null URL is passed through as it is. context!! throws when the cell has no context.
 */
package com.galsavia.common.cells

import com.bumptech.glide.Glide
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmVideolinkBinding

class VideoLinkVM (key: Any,
                   val name: String,
                   private val thumbnailURL: String?) : Cell(R.layout.vm_videolink, key) {

    override fun configure(payloads: List<Any>) {
        (binding as? VmVideolinkBinding)?.let {
            Glide.with(context!!).load(thumbnailURL).into(it.bgImageView)
        }
    }
}
