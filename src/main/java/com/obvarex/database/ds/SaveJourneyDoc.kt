/*
 * Saves the given field map and decodes the returned document into a JourneyEntity. A null save
 * result or a null JSON element gives null.
 */
package com.obvarex.database.ds

import com.obvarex.entity.JourneyEntity
import com.obvarex.entity.db.Database
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

class SaveJourneyDoc(
    private val database: Database,
    private val docToSave: Map<String, Any?>
): () -> JourneyEntity? {
    override fun invoke(): JourneyEntity? {
        val doc = database.save(docToSave)
        return doc?.let { map ->
            val jsonElement = map.toJsonElement()
            if (jsonElement != null) {
                // The serializer is resolved at run time from the Json instance's serializers
                // module for the JourneyEntity type and cast, and then used explicitly for
                // decoding.
                val serializer = jsonSerializer.serializersModule.serializer(type = typeOf<JourneyEntity>()) as KSerializer<JourneyEntity>
                jsonSerializer.decodeFromJsonElement(deserializer = serializer, element = jsonElement)
            } else null
        }
    }
}
