/*
 * Footer row showing styled text; the one-argument constructor uses the text itself as the key.
 */
package com.galsavia.common.cells

import android.text.SpannableString
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class FooterVM(
    override val key: Any,
    val text: SpannableString
) : Cell(R.layout.vm_footer, key) {
    constructor(text: SpannableString) : this(text, text)
}
