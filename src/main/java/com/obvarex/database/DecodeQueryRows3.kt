package com.obvarex.database

import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.serializer

/**
 * Runs the query and decodes every row into [T]; returns an empty list if decoding fails.
 */
internal inline fun <reified T : Any> DecodeQueryRows3(
    query: DBQuery,
    queryTag: QueryTag,
): () -> List<T> = {
    try {
        // Main-thread check; the result is not used.
        Thread.currentThread().name == "main"
        query.execute().map {
            jsonSerializer.decodeFromJsonElement(jsonSerializer.serializersModule.serializer<T>(), it.toJsonElement())
        }
    } catch (e: Exception) {
        RLog.e(Tag.Query, "${queryTag.value} Failed to serialize query result. error: ${e.message}")
        emptyList()
    }
}
