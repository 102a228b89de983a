/*
 * Extension functions on Database convert stored documents to and from serializable Entity types
 * through jsonSerializer. Reads go getDocument, toJsonElement, then decodeFromJsonElement. Writes
 * turn the entity or the patched map into a property map, save it, and decode whatever save
 * returns. Each Single does its work on ioScheduler when subscribed, but upsertKeys and create
 * read the existing document eagerly on the calling thread. Only the read functions catch
 * exceptions, logging them and returning null; decoding failures after a write reach the
 * subscriber as an error.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.entity.Entity
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toDocumentPropertiesMap
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Runs synchronously on the calling thread. Null means a missing document, a document that cannot
 * become JSON, or an exception, which is logged rather than rethrown.
 */
inline fun <reified T> Database.getOrNull(docId: String): T? {
    try {
        Log.i(
            Tag.DB,
            "getDocument docId: $docId thread ${Thread.currentThread().name}"
        )
        val doc = getDocument(docId)
        Log.i(Tag.DB, "getDocument docId: $docId doc: $doc")
        if (doc == null) return null
        val jsonObject: JsonElement? = doc.toJsonElement()
        if (jsonObject == null) return null
        // A nullable serializer, so a JSON null decodes to null instead of throwing.
        val dtoSerializer = jsonSerializer.serializersModule.serializer<T?>()
        return jsonSerializer.decodeFromJsonElement(dtoSerializer, jsonObject)
    } catch (error: Exception) {
        RLog.e(Tag.DB, "Failed to serialize docId: $docId error: ${error.message}")
    }
    return null
}


inline fun <reified T : Entity> Database.get(
    docId: String
): Single<T?> {
    // Same steps as getOrNull, deferred until subscription, so each subscriber does its own fresh
    // read.
    return singleFromFunction {
        try {
            Log.i(
                Tag.DB,
                "getDocument docId: $docId thread ${Thread.currentThread().name}"
            )
            val doc = getDocument(docId)
            Log.i(Tag.DB, "getDocument docId: $docId doc: $doc")
            if (null == doc) return@singleFromFunction null
            val jsonObject: JsonElement? = doc.toJsonElement()
            if (jsonObject == null) return@singleFromFunction null
            val dtoSerializer = jsonSerializer.serializersModule.serializer<T?>()
            return@singleFromFunction jsonSerializer.decodeFromJsonElement(dtoSerializer, jsonObject)
        } catch (error: Exception) {
            RLog.e(Tag.DB, "Failed to serialize docId: $docId error: ${error.message}")
        }
        return@singleFromFunction null
    }.subscribeOn(ioScheduler)
}

inline fun <reified T : Entity> Database.upsertKeys(
    docId: String,
    keys: List<String>,
    values: List<Any?>
): Single<T?> {
    // Empty keys return null without reading the document.
    if (keys.isEmpty()) return singleOf(null)
    Log.i(Tag.DB, "upsertKeys docId: $docId keys: $keys values: $values")
    // Runs now rather than on subscription; a missing document gives null and is never created.
    val doc = getDocument(docId)?.toMutableMap() ?: return singleOf<T?>(null)

    // Keys and values pair by index, so values needs at least as many entries as keys. A null
    // value removes the key: for example, keys [a, b] with values [1, null] sets a and deletes b.
    keys.forEachIndexed { index, key ->
        val newValue = values[index]
        if (newValue != null) doc[key] = newValue
        else doc.remove(key)
    }

    return singleFromFunction {
        val finalDoc = save(doc.toMap())
        val jsonObject: JsonElement? = finalDoc?.toJsonElement()
        if (jsonObject == null) return@singleFromFunction null
        val dtoSerializer = jsonSerializer.serializersModule.serializer<T>()
        return@singleFromFunction jsonSerializer.decodeFromJsonElement(dtoSerializer, jsonObject)
    }
        .subscribeOn(ioScheduler)
}


inline fun <reified T : Entity> Database.create(
    type: String,
    doc: T
): Single<T?> {
    // Skip creation when a document with this id already exists
    if (doc.id.isNotEmpty() && getDocument(doc.id) != null) {
        Log.w(Tag.DB, "docId: ${doc.id} already exists")
        return singleOf(null)
    }

    val dtoSerializer = jsonSerializer.serializersModule.serializer<T>()
    // The cast requires T to encode as a JSON object; anything else throws at call time.
    val dtoJson =
        jsonSerializer.encodeToJsonElement(dtoSerializer, doc) as JsonObject
    // The type property is set last, overriding any type field the entity encoded.
    val dtoData =
        (dtoJson.toDocumentPropertiesMap().toMutableMap().apply { this["type"] = type })

    Log.i(Tag.DB, "create doc: $dtoData")

    return singleFromFunction {
        val finalDoc = save(dtoData.toMap())
        val jsonObject: JsonElement? = finalDoc?.toJsonElement()
        if (jsonObject == null) return@singleFromFunction null
        val dtoSerializer = jsonSerializer.serializersModule.serializer<T>()
        return@singleFromFunction jsonSerializer.decodeFromJsonElement(dtoSerializer, jsonObject)
    }
        .subscribeOn(ioScheduler)
}

/**
 * Unlike create, no existence check runs, so save receives the map whether or not the id is
 * already stored.
 */
inline fun <reified T : Entity> Database.upsert(
    type: String,
    doc: T
): Single<T?> {
    val dtoSerializer = jsonSerializer.serializersModule.serializer<T>()
    val dtoJson =
        jsonSerializer.encodeToJsonElement(dtoSerializer, doc) as JsonObject
    val dtoData = dtoJson.toDocumentPropertiesMap().toMutableMap().apply { this["type"] = type }
    Log.i(Tag.DB, "upsert doc: $dtoData")


    return singleFromFunction {
        val finalDoc = save(dtoData.toMap())
        val jsonObject: JsonElement? = finalDoc?.toJsonElement()
        if (jsonObject == null) return@singleFromFunction null

        val dtoSerializer = jsonSerializer.serializersModule.serializer<T>()
        return@singleFromFunction jsonSerializer.decodeFromJsonElement(
            dtoSerializer,
            jsonObject
        )
    }
        .subscribeOn(ioScheduler)
}
