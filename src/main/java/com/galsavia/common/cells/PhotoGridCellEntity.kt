/*
 * Grid cell entity holding an id, a cell key and whether the photo is selected.
 */
package com.galsavia.common.cells

import com.galsavia.common.cells.core.CellEntity

data class PhotoGridCellEntity(override val id: String, var key: Any, var isSelected: Boolean) : CellEntity
