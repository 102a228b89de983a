/*
 * Reads one database document by id and decodes it as EventFaces, logging each step and returning
 * null if the document is missing or any step throws.
 */
package com.obvarex.features

import com.obvarex.entity.Entity
import com.obvarex.entity.EventFaces
import com.obvarex.entity.db.Database
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.decodeFromJsonElement

class GetEventFacesAsEntity(
    private val database: Database,
    private val docId: String
) : () -> Entity? {

    override fun invoke(): Entity? = try {
        Log.i(
            Tag.DB, "getDocument docId: $docId thread " 
                + Thread.currentThread().name
        )
        // A missing document gives null here, which the safe calls below carry through to a null
        // result.
        val doc = database.getDocument(docId)
        Log.i(Tag.DB, "getDocument docId: $docId doc: $doc")
        val json = doc?.toJsonElement()
        // Decoded as nullable EventFaces, which is returned as the Entity? result.
        json?.let { jsonSerializer.decodeFromJsonElement<EventFaces?>(it) }
    } catch (e: Exception) {
        // Any exception from the lookup, conversion or decoding is logged through RLog and turned
        // into null.
        RLog.e(Tag.DB, "Failed to serialize docId: $docId error: ${e.message}")
        null
    }
}
