/*
 * Saves the property map to the database and decodes the returned document back into EventFaces.
 * It returns null when the save returns null or the document cannot be turned into JSON. Unlike
 * ReadStoredEventFaces, decode errors are not caught and reach the caller.
 */
package com.obvarex.features

import com.obvarex.entity.EventFaces
import com.obvarex.entity.db.Database
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class UpsertEventFaces(
    private val database: Database,
    private val docToSave: Map<String, Any?>
) : () -> EventFaces?{
    override fun invoke(): EventFaces? {
        val saved = database.save(docToSave)
        return saved?.let {
            it.toJsonElement()?.let {
                jsonSerializer.decodeFromJsonElement<EventFaces>(it)
            }
        }
    }
}
