/*
 * Backs one event row: a title, an event code, a bindable mute flag and an S3 key for the cover.
 * The cover loads when a view holder attaches, and loads again whenever setS3Key brings a
 * different key. onClickShare and onClickMore hand the row's position to a
 * FollowingEventListRModelListener.
 */
package com.galsavia.common.cells

import android.view.View
import androidx.databinding.Bindable
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmEventBinding
import com.galsavia.common.feature.S3ImageView
import com.obvarex.entity.EventEntity

class EventVM(
    entity: EventEntity,
    eventName: String,
    s3Key: String?,
    val eventCode: String,
) : Cell(R.layout.vm_event, entity.copy()) {
    val title = eventName

    @Bindable
    var isShouldShowMute: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(10)
        }

    /**
     * The initializer sets the field without running the setter, so construction loads nothing. An
     * equal key is ignored, so setting the same key again does not reload the image.
     */
    private var mS3Key = s3Key
        set(value) {
            if (field == value) return
            field = value
            loadImage()
        }

    fun setS3Key(s3Key: String?) {
        mS3Key = s3Key
    }


    override fun viewHolderAttached() {
        loadImage()
    }

    private fun loadImage() {
        // Returns without loading while no VmEventBinding is bound; the key is still kept for
        // viewHolderAttached.
        val binding = binding as? VmEventBinding ?: return

        binding.eventImageView.placeholder = R.drawable.placeholder_event_photo

        binding.eventImageView.loadImage(mS3Key, S3ImageView.ImagePurpose.EVENT_COVER)
    }

    interface FollowingEventListRModelListener {
        fun shareEvent(position: Int)
        fun showMore(view: View, position: Int)
    }

    override fun configure(payloads: List<Any>) {

    }

    fun onClickShare(view: View?) {
        // Both tap handlers ignore null or negative positions and listeners of any other type.
        val position = position ?: return
        if (position < 0) return
        val listener = listener as? FollowingEventListRModelListener ?: return
        listener.shareEvent(position)
    }

    fun onClickMore(view: View) {
        val position = position ?: return
        if (position < 0) return
        val listener = listener as? FollowingEventListRModelListener ?: return
        listener.showMore(view, position)
    }
}
