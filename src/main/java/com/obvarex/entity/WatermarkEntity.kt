/*
 * Holds one watermark's settings as a serializable value, with position and size written through
 * the custom serializers as enum ordinals.
 */
package com.obvarex.entity

import com.obvarex.entity.utils.WatermarkPosition
import com.obvarex.entity.utils.WatermarkSize
import kotlinx.serialization.Serializable

@Serializable
data class WatermarkEntity(
    val title: String? = null,
    val subTitle: String? = null,
    @Serializable(with = WatermarkPositionSerializer::class) val position: WatermarkPosition,
    @Serializable(with = WatermarkSizeSerializer::class) val size: WatermarkSize,
    val base64Image: String? = null
) {
    companion object {
        /**
         * A getter, so each read builds a new instance: bottom-right, normal size, and no title,
         * subtitle or image.
         */
        val default
            get() = WatermarkEntity(
                title = null,
                subTitle = null,
                position = WatermarkPosition.BOTTOM_RIGHT,
                size = WatermarkSize.NORMAL,
                base64Image = null
            )
    }
}
