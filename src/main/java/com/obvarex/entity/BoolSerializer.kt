/*
 * Lets kotlinx.serialization read booleans that arrive as strings, such as "1", into Kotlin
 * Boolean, and writes them back out.
 */
package com.obvarex.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BoolSerializer : KSerializer<Boolean> {

    /**
     * The descriptor declares the BOOLEAN primitive kind even though deserialize reads a string.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.obvarex.serialization.BoolSerializer", PrimitiveKind.BOOLEAN)

    /**
     * Reads the value as a string; "1" and "true" mean true, anything else false.
     */
    override fun deserialize(decoder: Decoder): Boolean {
        // Matching is case-sensitive, so "TRUE" or "0" both decode to false.
        return when (decoder.decodeString()) {
            "1", "true" -> true
            else -> false
        }
    }

    override fun serialize(encoder: Encoder, value: Boolean) {
        // Output uses the encoder's boolean form, not the string form read in deserialize.
        encoder.encodeBoolean(value)
    }
}
