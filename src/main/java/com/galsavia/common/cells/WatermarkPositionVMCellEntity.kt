/*
 * Key for WatermarkPositionVM cells that pairs the given key with a fixed id.
 */
package com.galsavia.common.cells

import com.galsavia.common.cells.core.CellEntity

data class WatermarkPositionVMCellEntity(val key: Any, override val id: String = "WatermarkPositionVM") : CellEntity
