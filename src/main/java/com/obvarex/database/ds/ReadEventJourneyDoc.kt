/*
 * Reads one journey document by id on each call and decodes it through its JSON form into a
 * JourneyEntity. A missing document or a null JSON element gives null. Any exception during the
 * read or the decode is logged with the document id and also gives null.
 */
package com.obvarex.database.ds

import com.obvarex.entity.JourneyEntity
import com.obvarex.entity.db.Database
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.decodeFromJsonElement

class ReadEventJourneyDoc(
    private val database: Database,
    private val docId: String
) : () -> JourneyEntity? {
    override fun invoke(): JourneyEntity? {
        var entity: JourneyEntity? = null
        try {
            Log.i(Tag.DB, "getDocument docId: $docId thread ${Thread.currentThread().name}")
            val doc = database.getDocument(docId)
            Log.i(Tag.DB, "getDocument docId: $docId doc: $doc")
            if (doc != null) {
                val element = doc.toJsonElement()
                if (element != null) {
                    entity = jsonSerializer.decodeFromJsonElement<JourneyEntity?>(element)
                }
            }
        } catch (e: Exception) {
            RLog.e(Tag.DB, "Failed to serialize docId: $docId error: ${e.message}")
        }
        return entity
    }
}
