/*
 * Loads an event-faces document by id and decodes it into EventFaces. It returns null when the
 * document is missing or cannot be turned into JSON. Any exception thrown while loading or
 * decoding is caught, logged through RLog with the document id, and also gives null. Because it
 * returns null on failure, callers treat a failed read like an empty result.
 */
package com.obvarex.features

import com.obvarex.entity.EventFaces
import com.obvarex.entity.db.Database
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.decodeFromJsonElement

class ReadStoredEventFaces(
    private val database: Database,
    private val docId: String
) : () -> EventFaces? {
    override fun invoke(): EventFaces? {
        try {
            // The thread name is logged to show which scheduler ran the read; MyPhotosReducer
            // subscribes it on ioScheduler.
            val currentThread = Thread.currentThread()
            val name = currentThread.name
            Log.i(Tag.DB, "getDocument docId: $docId thread ${name}")
            val doc = database.getDocument(docId)
            Log.i(Tag.DB, "getDocument docId: $docId doc: ${doc}")
            return doc?.let { doc ->
                val jsonElement = doc.toJsonElement()
                jsonElement?.let {
                    jsonSerializer.decodeFromJsonElement<EventFaces?>(jsonElement)
                }
            }
        }catch (e: Exception){
            RLog.e(Tag.DB, "Failed to serialize docId: $docId error: ${e.message}")
        }
        return null
    }
}
