/*
 * Lists the two sizes a watermark can take: normal or big.
 */
package com.obvarex.entity.utils

enum class WatermarkSize {
	NORMAL,
	BIG
}
