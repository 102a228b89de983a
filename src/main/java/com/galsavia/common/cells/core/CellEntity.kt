package com.galsavia.common.cells.core

/**
 * Gives a cell key a string id that CellDiffUtil uses to match items.
 */
interface CellEntity {
    val id: String
}
