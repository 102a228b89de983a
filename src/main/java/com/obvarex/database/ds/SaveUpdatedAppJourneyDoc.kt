/*
 * Saves an updated app journey map and returns the stored version decoded as a JourneyEntity. A
 * null save result or a null JSON form yields null, and exceptions from saving or decoding reach
 * the caller.
 */
package com.obvarex.database.ds

import com.obvarex.entity.JourneyEntity
import com.obvarex.entity.db.Database
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class SaveUpdatedAppJourneyDoc(
    private val database: Database,
    private val doc: Map<String, Any?>
) : () -> JourneyEntity? {

    override fun invoke(): JourneyEntity? {
        val saved = database.save(doc)
        if (saved != null) {
            val element = saved.toJsonElement()
            if (element != null) {
                return jsonSerializer.decodeFromJsonElement<JourneyEntity>(element)
            }
        }
        return null
    }
}
