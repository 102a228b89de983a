/*
 * Exposes the global reducer as a plain function value and decodes JSON-stored preferences from a
 * KeyValueStore.
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.StateHolder
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.jsonSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import org.kodein.di.DI

/**
 * GlobalReducer must be callable with the state holder, action and DI container.
 */
val globalReducer: (StateHolder<GlobalState>, GlobalAction, DI) -> Observable<GlobalAction> = GlobalReducer

// Decodes the JSON value stored under [key], or null when nothing is stored.
private inline fun <reified T> loadSerializablePrefs(keystore: KeyValueStore, key: String): T? {
    // The serializer comes from jsonSerializer's module, so its registered serializers apply;
    // malformed JSON throws rather than returning null.
    return keystore.getString(key)?.let { json ->
        (jsonSerializer as StringFormat).decodeFromString(jsonSerializer.serializersModule.serializer<T>(), json)
    }
}
