/*
 * Maps WatermarkSize to and from its enum ordinal as an integer. Saved data stays readable only
 * while the enum keeps its constant order.
 */
package com.obvarex.entity

import com.obvarex.entity.utils.WatermarkSize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object WatermarkSizeSerializer : KSerializer<WatermarkSize> {
    /**
     * Declared as a primitive INT so formats write a bare number rather than a structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.obvarex.serialization.WatermarkSize", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): WatermarkSize {
        // For example, 1 decodes to the second declared constant, and an out-of-range number
        // throws.
        return WatermarkSize.values()[decoder.decodeInt()]
    }

    override fun serialize(encoder: Encoder, value: WatermarkSize) {
        encoder.encodeInt(value.ordinal)
    }
}
