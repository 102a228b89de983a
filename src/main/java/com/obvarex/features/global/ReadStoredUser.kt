/*
 * Loads one stored document by docId from the Database and decodes it into a UserEntity with the
 * shared jsonSerializer. A missing document gives null. Any Exception from reading or decoding is
 * logged through RLog and also yields null, so callers see absent and unreadable users alike.
 */
package com.obvarex.features.global

import com.obvarex.entity.UserEntity
import com.obvarex.entity.db.Database
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.serializer

class ReadStoredUser(
    private val database: Database,
    private val docId: String
) : () -> UserEntity? {
    override fun invoke(): UserEntity? {
        return try {
            var thread = Thread.currentThread()
            Log.i(Tag.DB, "getDocument docId: $docId thread ${thread.name}")
            val doc = database.getDocument(docId)
            Log.i(Tag.DB, "getDocument docId: $docId doc: $doc")
            doc?.toJsonElement()?.let { element ->
                jsonSerializer.decodeFromJsonElement(
                    jsonSerializer.serializersModule.serializer<UserEntity?>(),
                    element
                )
            }
        } catch (throwable: Exception) {
            RLog.e(Tag.DB, "Failed to serialize docId: $docId error: ${throwable.message}")
            null
        }
    }
}
