/*
 * Shows a profile header row with a cover photo, a circle-cropped profile photo and up to four
 * icon buttons. Each time configure runs, it loads both photos by their S3 keys, then shows each
 * button view whose matching button1 to button4 field is set and hides the rest. A tap on a button
 * goes through onClickButtonN and handleSocialTap, which pass a zero-based index and that button's
 * link to a ProfileHeaderVMListener. Changing a button field has no visible effect until configure
 * runs again.
 */
package com.galsavia.common.cells

import android.view.View
import com.bumptech.glide.Glide

import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmProfileHeaderBinding
import com.galsavia.common.feature.S3ImageView
import jp.wasabeef.glide.transformations.CropCircleTransformation

class ProfileHeaderVM (key: Any,
                       private val coverPhotoS3Key: String,
                       private val profilePhotoS3Key: String)
    : Cell(R.layout.vm_profile_header, key) {

    /**
     * A null field hides its view with INVISIBLE, so the view still takes up space, and a tap on
     * it sends a null link.
     */
    var button1: ImageLinkButton? = null
    var button2: ImageLinkButton? = null
    var button3: ImageLinkButton? = null
    var button4: ImageLinkButton? = null

    override fun configure(payloads: List<Any>) {
        (binding as? VmProfileHeaderBinding)?.let {
            it.coverPhoto.placeholder = R.drawable.ic_placeholder_photogridcell
            it.coverPhoto.loadImage(coverPhotoS3Key, S3ImageView.ImagePurpose.SIMPLE_COVER, null)
            it.profilePhoto.bitmapTransform = CropCircleTransformation(Glide.get(context).bitmapPool)
            it.profilePhoto.loadImage(profilePhotoS3Key, S3ImageView.ImagePurpose.THUMBNAIL, null)
            // Inside with(it), this.button1 is the binding's view and button is this cell's
            // ImageLinkButton. The elvis branch runs only when the field is null, because with
            // returns Unit, which is never null.
            button1?.let {button ->
                with(it) {
                    this.button1.visibility = View.VISIBLE
                    this.button1.setImageResource(button.imageResourceId)
                }
            } ?: with(it) { button1.visibility = View.INVISIBLE }
            button2?.let {button ->
                with(it) {
                    this.button2.visibility = View.VISIBLE
                    this.button2.setImageResource(button.imageResourceId)
                }
            } ?: with(it) { button2.visibility = View.INVISIBLE }
            button3?.let {button ->
                with(it) {
                    this.button3.visibility = View.VISIBLE
                    this.button3.setImageResource(button.imageResourceId)
                }
            } ?: with(it) { button3.visibility = View.INVISIBLE }
            button4?.let {button ->
                with(it) {
                    this.button4.visibility = View.VISIBLE
                    this.button4.setImageResource(button.imageResourceId)
                }
            } ?: with(it) { button4.visibility = View.INVISIBLE }
        }
    }

    override fun viewHolderAttached() {

    }

    fun onClickButton1(view: View) {
        // Indices 0 to 3 map to button1 to button4.
        handleSocialTap(0, button1?.link)
    }

    fun onClickButton2(view: View) {
        handleSocialTap(1, button2?.link)
    }

    fun onClickButton3(view: View) {
        handleSocialTap(2, button3?.link)
    }

    fun onClickButton4(view: View) {
        handleSocialTap(3, button4?.link)
    }

    /**
     * Does nothing when the listener is not a ProfileHeaderVMListener.
     */
    private fun handleSocialTap(buttonIndex: Int, link: String?) {
        (listener as? ProfileHeaderVMListener)?.profileHeaderSocialLinksTapped(buttonIndex, link)
    }
}
