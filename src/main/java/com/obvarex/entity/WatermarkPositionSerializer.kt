/*
 * Maps WatermarkPosition to and from its enum ordinal as a plain integer. Stored numbers therefore
 * depend on the enum's declaration order, and reordering constants changes what saved data decodes
 * to.
 */
package com.obvarex.entity

import com.obvarex.entity.utils.WatermarkPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object WatermarkPositionSerializer : KSerializer<WatermarkPosition> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.obvarex.serialization.WatermarkPosition", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): WatermarkPosition {
        // Index lookup: 0 gives the first constant, and a number outside the constant range throws
        // instead of returning a value.
        return WatermarkPosition.values()[decoder.decodeInt()]
    }

    override fun serialize(encoder: Encoder, value: WatermarkPosition) {
        encoder.encodeInt(value.ordinal)
    }
}
