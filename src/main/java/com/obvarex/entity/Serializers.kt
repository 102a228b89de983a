package com.obvarex.entity

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

fun List<Any?>.toJsonElement(): JsonElement {
    return JsonArray(mutableListOf<JsonElement>().apply {
        this@toJsonElement.forEach {
            // Nulls are dropped rather than written as JsonNull, so [1, null, 2] becomes [1,2] and
            // later indices shift.
            if (it == null) return@forEach
            // Any type not matched below falls back to its toString, so an enum value becomes a
            // JSON string of its name.
            if (it is Map<*, *>) add(it.toJsonElement())
            else if (it is List<*>) add(it.toJsonElement())
            else if (it is JsonElement) add(it)
            else if (it is String) add(JsonPrimitive(it))
            else if (it is Number) add(JsonPrimitive(it))
            else if (it is Boolean) add(JsonPrimitive(it))
            else add(JsonPrimitive(it.toString()))
        }
    })
}

fun Map<*, *>.toJsonElement(): JsonElement {
    return JsonObject(mutableMapOf<String, JsonElement>().apply {
        this@toJsonElement.forEach {
            // JSON object keys must be strings, so entries with any other key, and entries with
            // null values, are skipped silently.
            if (it.key !is String) return@forEach
            if (it.value == null) return@forEach
            when (it.value) {
                is Map<*, *> -> put(it.key as String, (it.value as Map<*, *>).toJsonElement())
                is List<*> -> put(it.key as String, (it.value as List<*>).toJsonElement())
                is String -> put(it.key as String, JsonPrimitive(it.value as String))
                is Number -> put(it.key as String, JsonPrimitive(it.value as Number))
                is Boolean -> put(it.key as String, JsonPrimitive(it.value as Boolean))
                is JsonElement -> put(it.key as String, it.value as JsonElement)
                else -> put(it.key as String, JsonPrimitive(it.value.toString()))
            }

        }
    })
}

fun List<Any?>.toDocumentPropertiesList(): List<Any?> {
    return mutableListOf<Any?>().apply {
        this@toDocumentPropertiesList.forEach {
            if (it == null) return@forEach
            // Primitives keep their JSON type; JsonNull is itself a JsonPrimitive and becomes null.
            if (it is JsonElement) {
                when (it) {
                    is JsonObject -> add(it.toMap().toDocumentPropertiesMap())
                    is JsonArray -> add(it.toList().toDocumentPropertiesList())
                    is JsonPrimitive -> add(if (it.isString) it.content else it.booleanOrNull ?: it.longOrNull ?: it.doubleOrNull)
                    is JsonNull -> add(it.content)
                    else -> add(it.toString())
                }
            } else
                add(it)
        }
    }
}

fun Map<*, *>.toDocumentPropertiesMap(): Map<String, Any?> {
    return mutableMapOf<String, Any?>().apply {
        this@toDocumentPropertiesMap.forEach {
            if (it.key !is String) return@forEach
            if (it.value == null) return@forEach
            // Same branch order as the list version: a JsonNull value is stored as null, and other
            // values pass through unchanged.
            when (it.value) {
                is JsonObject -> put(it.key as String, (it.value as JsonObject).toMap().toDocumentPropertiesMap())
                is JsonArray -> put(it.key as String, (it.value as JsonArray).toList().toDocumentPropertiesList())
                is JsonPrimitive -> put(it.key as String, (it.value as JsonPrimitive).let { p -> if (p.isString) p.content else p.booleanOrNull ?: p.longOrNull ?: p.doubleOrNull })
                is JsonNull -> put(it.key as String, (it.value as JsonNull).content)
                is JsonElement -> put(it.key as String, (it.value as JsonElement).toString())
                else -> put(it.key as String, it.value)
            }
        }
    }
}
