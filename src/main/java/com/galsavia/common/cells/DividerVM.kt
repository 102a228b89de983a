/*
 * Divider row with no data; every instance passes Cell the same fixed string "divider".
 */
package com.galsavia.common.cells

import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class DividerVM : Cell(R.layout.vm_divider, "divider")
