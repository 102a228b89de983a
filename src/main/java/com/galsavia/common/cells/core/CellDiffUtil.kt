/*
 * Tells DiffUtil how two Cell lists line up, matching items by key identity and judging content by
 * key equality.
 */
package com.galsavia.common.cells.core

import androidx.recyclerview.widget.DiffUtil
import com.obvarex.entity.Entity

class CellDiffUtil(
    private val oldList: List<Cell>,
    private val newList: List<Cell>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Entity or CellEntity keys on both sides match by id, so an edited object with the same
        // id counts as the same item; mixed key types fall back to equals.
        return if (oldItem.key is Entity && newItem.key is Entity) {
            (oldItem.key as Entity).id == (newItem.key as Entity).id
        } else if (oldItem.key is CellEntity && newItem.key is CellEntity) {
            (oldItem.key as CellEntity).id == (newItem.key as CellEntity).id
        } else {
            oldItem.key == newItem.key
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Same-id keys that are not equal report a change, so that row is rebound in place rather
        // than removed and inserted.
        return oldItem.key == newItem.key
    }
}
