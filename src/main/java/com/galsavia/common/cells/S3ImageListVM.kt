/*
 * Shows a sideways-scrolling photo grid inside a nested RecyclerView, with one PhotoGridVM per S3
 * key. On the first attach of a fresh recycler, viewHolderAttached adds spacing and a layout
 * manager. It builds the inner Adapter once and reattaches it whenever the recycled view holds a
 * different adapter. The cell passes itself to that Adapter as its listener, and didSelectItem
 * forwards the position to an S3ImageListVMListener.
 */
package com.galsavia.common.cells

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galsavia.common.R
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.databinding.VmS3imageListBinding
import com.galsavia.common.feature.PhotoGridItemDecoration

/**
 * Every instance uses the same key, "imagelist".
 */
class S3ImageListVM(private val mS3Keys: List<String>) : Cell(R.layout.vm_s3image_list, "imagelist"), CellListener {

    /**
     * Starts true and is cleared after the first build, and nothing in this class sets it again.
     */
    private var mNeedsRefresh: Boolean = true
    private lateinit var adapter: Adapter

    /**
     * Each read builds new cells and passes the same key string as both arguments.
     */
    private val listingData: List<Cell>
        get() {
            val cells = ArrayList<Cell>()
            for (i in mS3Keys.indices) {
                cells.add(PhotoGridVM(mS3Keys[i], mS3Keys[i]))
            }
            return cells
        }

    override fun configure(payloads: List<Any>) {}

    override fun viewHolderAttached() {
        (binding as? VmS3imageListBinding)?.let {
            // A null adapter marks a fresh recycler, so the decoration is not added again on
            // reattach.
            if (it.recyclerView.adapter == null) {
                val itemDecoration = PhotoGridItemDecoration(this.context!!, R.dimen.showcase_grid_item_spacing)
                // With HORIZONTAL orientation, a span count of 2 gives two rows that scroll
                // sideways.
                val gridSpanCount = 2
                it.recyclerView.addItemDecoration(itemDecoration)
                val showcaseLayoutManager: GridLayoutManager = GridLayoutManager(this.context, gridSpanCount, RecyclerView.HORIZONTAL, false)
                it.recyclerView.layoutManager = showcaseLayoutManager
            }

            if (mNeedsRefresh) {
                adapter = Adapter(listingData, this)
                mNeedsRefresh = false
            }
            // The reference check avoids reassigning the same adapter, which would make
            // RecyclerView rebuild its rows.
            if (it.recyclerView.adapter !== adapter) {
                it.recyclerView.adapter = adapter
            }
        }
    }

    override fun didSelectItem(view: View, position: Int) {
        (listener as? S3ImageListVMListener)?.fixedImageTapped(position)
    }

    interface S3ImageListVMListener {
        fun fixedImageTapped(index: Int)
    }
}
