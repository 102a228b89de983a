/*
 * Receives read-more taps with the position of the tapped post cell.
 */
package com.galsavia.common.cells

interface PostCellListener {
    fun onClickReadMore(position: Int)
}
