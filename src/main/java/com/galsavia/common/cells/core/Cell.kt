/*
 * Base for list items: each cell names its layout and diff key and, once bound, reaches its view
 * holder through a weak reference to give subclass hooks the context, binding, listener and
 * position.
 */
package com.galsavia.common.cells.core

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.ViewDataBinding
import java.lang.ref.WeakReference

abstract class Cell(
    val layoutId: Int,
    open val key: Any
) : BaseObservable() {
    /**
     * Weak so a cell never keeps a holder alive; every accessor below returns null before the
     * first bind or after collection.
     */
    private var viewHolder: WeakReference<ViewHolder>? = null

    fun updateViewHolder(viewHolder: ViewHolder) {
        this.viewHolder = WeakReference(viewHolder)
    }

    protected val context: Context?
        get() = viewHolder?.get()?.dataBinding?.root?.context

    protected val binding: ViewDataBinding?
        get() = viewHolder?.get()?.dataBinding

    protected val listener: CellListener?
        get() = viewHolder?.get()?.listener

    protected val position: Int?
        get() = viewHolder?.get()?.bindingAdapterPosition?.takeIf { it >= 0 }

    open fun configure(payloads: List<Any> = emptyList()) {
        // Do nothing by default
    }

    open fun viewHolderAttached() {
        // Do nothing by default
    }

    open fun viewHolderDettached() {
        // Do nothing by default
    }
}
