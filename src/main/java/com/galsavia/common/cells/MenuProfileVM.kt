/*
 * Profile cell showing a name, or a fixed login prompt when none is given, and a circular picture.
 * configure loads the picture from FBLoginManager.profilePicURL with Glide and crops it to a
 * circle using Glide's bitmap pool.
 */
package com.galsavia.common.cells

import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmMenuProfileBinding
import com.galsavia.common.feature.auth.FBLoginManager
import jp.wasabeef.glide.transformations.CropCircleTransformation

class MenuProfileVM(key: Any, name: String?) : Cell(R.layout.vm_menu_profile, key) {

    var text: String? = name ?: "Login with Facebook"

    private var mProfilePic: BitmapDrawable? = null

    override fun configure(payloads: List<Any>) {
        (binding as? VmMenuProfileBinding)?.let {
            val imageView = it.imageView
            Glide.with(context).load(FBLoginManager.profilePicURL)
                    .bitmapTransform(CropCircleTransformation(Glide.get(context).bitmapPool))
                    .into(imageView)
        }
    }

    override fun viewHolderAttached() {

    }

    fun refreshProfilePic() {
        // Reloads through configure only while no picture is held.
        if (mProfilePic == null) {
            configure()
        }
    }
}
