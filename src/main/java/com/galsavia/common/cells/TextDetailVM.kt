/*
 * A cell that holds one detail text string and adds no behaviour.
 */
package com.galsavia.common.cells

import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class TextDetailVM(key: Any,
                   val textDetail: String) : Cell(R.layout.vm_text_detail, key)
