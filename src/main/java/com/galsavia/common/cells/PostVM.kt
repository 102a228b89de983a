package com.galsavia.common.cells

import com.bumptech.glide.Glide
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmPostBinding

class PostVM(key: Any, val text: String, val link: String?, val thumbnailURL: String?, val dateString: String) :
    Cell(R.layout.vm_post, key) {

    override fun configure(payloads: List<Any>) {
        // With no thumbnail URL Glide clears the image view, so a recycled view shows no earlier
        // image.
        (binding as? VmPostBinding)?.apply {
            Glide.with(context).load(thumbnailURL).into(imageView)
        }
    }
}
