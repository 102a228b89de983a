/*
 * Wraps a list of child cells in a horizontally paging carousel. The first configure builds the
 * adapter, horizontal layout, pager snapping and dot indicator; later configures reuse the
 * recycler view's adapter and push the current cells into it. Child taps come back through
 * CellListener and are passed on by position.
 */
package com.galsavia.common.cells

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.galsavia.common.R
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.databinding.VmHorizontalscrollBinding

/**
 * The key is built from the child keys, so two carousel keys are equal only when their child keys
 * match in order.
 */
class HorizontalScrollVM(viewModels: List<Cell>,
                         private val autoScrollEnabled: Boolean = true)
    : Cell(R.layout.vm_horizontalscroll,
           HorizontalScrollVMKey(viewModels.map { it.key })),
               CellListener {
    private lateinit var layout: LinearLayoutManager
    private var adapter: Adapter? = null
    // Assigning a new list refreshes the adapter; the initial value does not pass through this
    // setter.
    private var cells: List<Cell> = viewModels
        set(value) {
            field = value
            reloadData()
        }
    interface HorizontalScrollVMListener {
        fun didSelectHorizontalItem(position:Int)
    }

    override fun configure(payloads: List<Any>) {
        (binding as? VmHorizontalscrollBinding)?.let {
            it.recyclerView.scrollEnabled = autoScrollEnabled
            if (it.recyclerView.layoutManager != null) {
                // Already set up: reuse the existing adapter
                adapter = it.recyclerView.adapter as? Adapter
                reloadData()
            } else {
                // Without a context nothing is built, so a later configure runs this setup again.
                context?.let { context ->
                    adapter = Adapter(cells, this)
                    it.recyclerView.adapter = adapter
                    layout = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    it.recyclerView.layoutManager = layout
                    val snapHelper = PagerSnapHelper()
                    snapHelper.attachToRecyclerView(it.recyclerView)
                    it.circleIndicator.attachToRecyclerView(it.recyclerView, snapHelper)
                    // Registering the indicator's observer keeps the dots in step with adapter
                    // data changes.
                    adapter?.registerAdapterDataObserver(it.circleIndicator.adapterDataObserver)
                }
            }
        }
    }

    private fun reloadData() {
        adapter?.updateData(cells)
    }

    override fun viewHolderAttached() {}

    override fun didSelectItem(view: View, position: Int) {
        // Negative positions are dropped so the outer listener only sees real indices.
        if (position < 0) {
            return
        }
        (listener as? HorizontalScrollVMListener)?.didSelectHorizontalItem(position)
    }
}
