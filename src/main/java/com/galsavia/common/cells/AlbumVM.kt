/*
 * Backs one album row: a bindable title, a cover S3 key, a photo count, an editable flag and an
 * album type. configure loads the cover when an album binding is present, and onTapMore hands the
 * row's position to an AlbumVMListener.
 */
package com.galsavia.common.cells

import android.view.View
import androidx.databinding.Bindable
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.databinding.VmAlbumBinding
import com.galsavia.common.feature.S3ImageView

class AlbumVM(
    entity: Any,
    title: String?,
    private var s3Key: String?,
    val photosCount: String?,
    val isEditable: Boolean,
    val type: AlbumVM.Type
) :
    Cell(R.layout.vm_album, entity) {

    /**
     * The property starts from the constructor's title without running the setter; only later
     * assignments notify data binding.
     */
    @Bindable
    var title: String? = title
        set(value) {
            field = value
            notifyPropertyChanged(13)
        }

    enum class Type {
        NORMAL, FACES
    }

    interface AlbumVMListener {
        fun onTapMore(view: View, position: Int)
    }

    override fun configure(payloads: List<Any>) {
        loadImage()
    }

    private fun loadImage() {
        val binding = binding as? VmAlbumBinding ?: return

        // FACES albums get the faces placeholder; every other type gets the album placeholder.
        if (type == Type.FACES) {
            binding.imageView.placeholder = R.drawable.ic_placeholder_faces
        } else {
            binding.imageView.placeholder = R.drawable.ic_placeholder_albumcell
        }

        binding.imageView.loadImage(s3Key, S3ImageView.ImagePurpose.SIMPLE_COVER)
    }

    fun onTapMore(v: View) {
        // A null or negative position, or a listener that is not an AlbumVMListener, ends the tap
        // silently.
        val position = position ?: return
        if (position < 0) return
        val listener = listener as? AlbumVMListener ?: return
        listener.onTapMore(v, position)
    }
}
