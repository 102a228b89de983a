/*
 * Lists the four corners at which a watermark can be placed.
 */
package com.obvarex.entity.utils

enum class WatermarkPosition {
	TOP_LEFT,
	TOP_RIGHT,
	BOTTOM_LEFT,
	BOTTOM_RIGHT
}
