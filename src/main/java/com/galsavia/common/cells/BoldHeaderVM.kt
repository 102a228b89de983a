/*
 * Title row on the vm_bold_header layout; every instance passes Cell the same fixed string
 * "header".
 */
package com.galsavia.common.cells

import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class BoldHeaderVM(
    val title: String
) :
    Cell(R.layout.vm_bold_header, "header")
