/*
 * Converts a nullable PermissionState to and from an INT primitive using the enum ordinal, so each
 * stored number depends on the constants' declaration order.
 */
package com.obvarex.entity

import com.obvarex.entity.utils.PermissionState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PermissionStateSerializer : KSerializer<PermissionState?> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "com.obvarex.serialization.PermissionStateSerializer", PrimitiveKind.INT
    )

    override fun deserialize(decoder: Decoder): PermissionState? {
        return try {
            // A decoded 1 maps to the second declared constant; an out-of-range number or any
            // decoding error is printed and yields null instead of failing.
            PermissionState.values()[decoder.decodeInt()]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun serialize(encoder: Encoder, value: PermissionState?) {
        if (value != null) {
            encoder.encodeInt(value.ordinal)
        }
    }
}
