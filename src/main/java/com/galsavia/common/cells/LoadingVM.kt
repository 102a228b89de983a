/*
 * Loading cell carrying a text, with a fixed key shared by every instance.
 */
package com.galsavia.common.cells

import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class LoadingVM(val text: String) : Cell(R.layout.vm_loading, "loading")
