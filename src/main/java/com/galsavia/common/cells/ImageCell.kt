/*
 * A cell holding a given drawable, keyed by the caller's key.
 */
package com.galsavia.common.cells

import android.graphics.drawable.Drawable
import com.galsavia.common.R
import com.galsavia.common.cells.core.Cell

class ImageCell(override val key: Any, val drawable:Drawable) : Cell(R.layout.cell_image, key)
