/*
 * Key for a carousel cell; equality compares the child key list and id.
 */
package com.galsavia.common.cells

import com.galsavia.common.cells.core.CellEntity

data class HorizontalScrollVMKey(val cells: List<Any>,
                                 override val id: String = "HorizontalScrollVM") : CellEntity
