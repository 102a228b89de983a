/*
 * Converts nullable Ints, reading them from string form and writing them as plain integers.
 */
package com.obvarex.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object IntSerializer : KSerializer<Int?> {
    /**
     * Text that is non-numeric or outside Int range decodes to null rather than throwing; "42"
     * gives 42, "abc" gives null.
     */
    override fun deserialize(decoder: Decoder): Int? =
        decoder.decodeString().toIntOrNull()

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("com.obvarex.serialization.IntSerializer", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: Int?) {
        // A null value makes no encoder call.
        value?.let { encoder.encodeInt(it) }
    }
}
