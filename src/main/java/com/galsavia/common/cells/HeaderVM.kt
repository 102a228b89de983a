/*
 * Header row with a title; the one-argument constructor uses the title as its key.
 */
package com.galsavia.common.cells

import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class HeaderVM(
    override val key: Any,
    val title: String
) : Cell(R.layout.vm_header, key) {

    constructor(title: String) : this(title, title)
}
