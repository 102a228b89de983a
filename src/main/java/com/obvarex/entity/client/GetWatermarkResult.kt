/*
 * Represents a watermark lookup outcome: either holding a WatermarkEntity or NotSet.
 */
package com.obvarex.entity.client

import com.obvarex.entity.WatermarkEntity

sealed class GetWatermarkResult {
    data class Set(val watermarkEntity: WatermarkEntity) : GetWatermarkResult()
    object NotSet : GetWatermarkResult()
}
