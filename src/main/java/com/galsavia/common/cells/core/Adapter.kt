/*
 * Feeds a RecyclerView from a list of Cell objects, using each cell's layoutId as the view type,
 * inflating it as a data-binding layout and binding the cell into it. updateData records the new
 * list as latestDataSet and then either diffs and dispatches at once, or pushes the list through
 * the updates subject, which diffs on the computation scheduler and applies the result on the main
 * thread. `data` is the list the RecyclerView currently reflects, and every position lookup reads
 * it. Subscriptions live in the adapter's own DisposableScope.
 */
package com.galsavia.common.cells.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.badoo.reaktive.disposable.scope.DisposableScope
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.observableFromFunction
import com.badoo.reaktive.observable.observeOn
import com.badoo.reaktive.observable.subscribe
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.scheduler.computationScheduler
import com.badoo.reaktive.scheduler.mainScheduler
import com.badoo.reaktive.subject.publish.PublishSubject

class Adapter(data: List<Cell>, private val listener: CellListener?) :
    RecyclerView.Adapter<ViewHolder>(), DisposableScope by DisposableScope() {
    /**
     * Created from the first parent's context and reused for every later view type.
     */
    private var mLayoutInflater: LayoutInflater? = null
    /**
     * Replaced only together with dispatching a diff, so item count and positions always match
     * what the RecyclerView was told.
     */
    private var data: List<Cell> = data
    /**
     * The newest list handed to updateData; it can run ahead of data while a background diff is
     * pending.
     */
    var latestDataSet: List<Cell> = data
        private set
    private val updates = PublishSubject<List<Cell>>()

    init {
        // Each large update is diffed against the list on screen when the diff runs; on the main
        // thread the result is applied only if that list is still on screen and no later update has
        // come, as the later update's own result (or a pass of the same list) applies instead.
        updates.map {
            // Captured so the main-thread step can tell whether the on-screen list changed while
            // this diff ran.
            val oldData = this@Adapter.data
            Triple(
                oldData,
                it,
                DiffUtil.calculateDiff(
                    CellDiffUtil(
                        oldData,
                        it
                    )
                )
            )
        }.observeOn(mainScheduler).subscribe { (oldData, newData, diffResult) ->
            if (oldData !== this@Adapter.data || newData !== latestDataSet) return@subscribe
            onUpdate(
                newData,
                diffResult
            )
        }.scope()

        this.data = data
        latestDataSet = data
    }

    fun updateData(data: List<Cell>) {
        latestDataSet = data
        // Synchronous when the current list is empty or both lists are under 500 items: old 0 and
        // new 10,000 diffs here, old 499 and new 499 diffs here, old 300 and new 600 goes to the
        // background.
        if (this.data.isEmpty() || (data.size < 500 && this.data.size < 500)) {
            val result = DiffUtil.calculateDiff(CellDiffUtil(this.data, data))
            // Set before dispatching so getItemCount and binds triggered by the dispatch already
            // see the new list.
            this.data = data
            result.dispatchUpdatesTo(this)
        } else {
            // Large lists are diffed on the computation scheduler and dispatched on the main thread
            observableFromFunction { updates.onNext(data) }
                .subscribeOn(computationScheduler)
                .subscribe().scope()
        }
    }

    private fun onUpdate(newData: List<Cell>, diffResult: DiffUtil.DiffResult) {
        // Same order as the synchronous path: the new list first, then the diff that describes it.
        data = newData
        diffResult.dispatchUpdatesTo(this@Adapter)
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    fun keyAt(position: Int): Any? = data.getOrNull(position)?.key

    override fun getItemViewType(position: Int): Int {
        // The layout resource doubles as the view type, so onCreateViewHolder inflates viewType
        // directly.
        return data[position].layoutId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.context)
        }

        // Any inflation failure becomes a RuntimeException that carries the original exception's
        // text in its message.
        try {
            val binding =
                DataBindingUtil.inflate<ViewDataBinding>(mLayoutInflater!!, viewType, parent, false)
            return ViewHolder(binding, listener)
        } catch (e: Exception) {
            throw RuntimeException("SpeedKit Error: onCreateViewHolder :$e")
        }
    }

    override fun onBindViewHolder(bindingViewHolder: ViewHolder, position: Int) {
        // The cell gets its holder first so its context, binding and listener accessors work while
        // the binding runs and during configure.
        val cell = data[position]
        cell.updateViewHolder(bindingViewHolder)
        bindingViewHolder.dataBinding.setVariable(4, cell)
        // Flushes the binding now so views hold the cell's values before configure adjusts them.
        bindingViewHolder.dataBinding.executePendingBindings()
        cell.configure()
    }

    override fun onBindViewHolder(
        bindingViewHolder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val cell = data[position]
        cell.updateViewHolder(bindingViewHolder)
        bindingViewHolder.dataBinding.setVariable(4, cell)
        bindingViewHolder.dataBinding.executePendingBindings()
        // Receives RecyclerView's payloads, which are empty when this bind is not a partial
        // update.
        cell.configure(payloads)
    }

    override fun getItemCount(): Int = data.size

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A holder without a position yields -1, so getOrNull returns null and no cell is
        // notified.
        data.getOrNull(holder.bindingAdapterPosition)?.viewHolderAttached()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        data.getOrNull(holder.bindingAdapterPosition)?.viewHolderDettached()
    }
}
