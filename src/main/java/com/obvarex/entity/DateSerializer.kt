/*
 * Converts nullable LocalDateTime values to and from a single JSON string, handing the parsing to
 * DateUtil.systemDateFromUTCString and the formatting to the utcStringFromSystemDate extension.
 */
package com.obvarex.entity

import com.obvarex.entity.utils.DateUtil
import com.obvarex.entity.utils.utcStringFromSystemDate
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<LocalDateTime?> {

    /**
     * Declared as a primitive string kind, so formats read and write the field as one string
     * token.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.obvarex.serialization.DateSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LocalDateTime? {
        return DateUtil.systemDateFromUTCString(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: LocalDateTime?) {
        // A null value makes no encoder call at all, so nothing is written for it, not even a JSON
        // null.
        if (value != null) {
            encoder.encodeString(value.utcStringFromSystemDate())
        }
    }

}
