/*
 * Callback that receives the adapter position a snap helper lands on.
 */
package com.galsavia.common.utils

interface OnSnapPositionChangeListener {
    fun onSnapPositionChange(position: Int)
}
