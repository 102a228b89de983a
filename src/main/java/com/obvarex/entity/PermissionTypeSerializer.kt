/*
 * Maps a nullable PermissionType to an INT primitive by ordinal and back, so reordering or
 * inserting enum constants changes what stored numbers mean.
 */
package com.obvarex.entity

import com.obvarex.entity.utils.PermissionType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PermissionTypeSerializer : KSerializer<PermissionType?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "com.obvarex.serialization.PermissionTypeSerializer", PrimitiveKind.INT
    )

    override fun deserialize(decoder: Decoder): PermissionType? {
        return try {
            // Out-of-range numbers and decoder errors are printed and produce null.
            PermissionType.values()[decoder.decodeInt()]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun serialize(encoder: Encoder, value: PermissionType?) {
        // A null type emits no value at all; a non-null one emits its ordinal, so the first
        // constant becomes 0.
        if (value != null) {
            encoder.encodeInt(value.ordinal)
        }
    }
}
