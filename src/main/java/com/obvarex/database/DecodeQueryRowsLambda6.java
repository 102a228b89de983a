/*
 * Executes a database query and decodes every returned row into the type described by the captured
 * KType, giving back a list. The class is a Kotlin function object taking no arguments. The
 * constructor stores the query, the tag for error logs and the target type, and invoke performs
 * the query and decoding. Each row map is turned into a JSON element and decoded by the shared
 * Json instance.
 */
package com.obvarex.database;

import com.obvarex.entity.EntityKtKt;
import com.obvarex.entity.SerializersKt;
import com.obvarex.entity.db.QueryTag;
import com.obvarex.log.RLog;
import com.obvarex.log.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KType;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;

public final class DecodeQueryRowsLambda6<T> extends Lambda<List<T>> implements Function0<List<T>> {
    final DBQuery query;
    final QueryTag queryTag;
    final KType type;

    public DecodeQueryRowsLambda6(DBQuery query, QueryTag tag, KType type) {
        // Arity 0 matches Function0, as invoke takes no arguments.
        super(0);
        this.query = query;
        this.queryTag = tag;
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> invoke() {
        List<T> list;
        try {
            // the main-thread check has no effect on the result
            Intrinsics.areEqual(Thread.currentThread().getName(), "main");
            Iterable<Map<String, Object>> rows = (Iterable) query.execute();
            // The initial capacity is the row count when the result is a Collection, and 10
            // otherwise.
            List<T> entities = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));
            for (Map<String, Object> row : rows) {
                Json jsonSerializer = EntityKtKt.getJsonSerializer();
                JsonElement element = SerializersKt.toJsonElement(row);
                KSerializer serializer = kotlinx.serialization.SerializersKt.serializer(
                        jsonSerializer.getSerializersModule(), type);
                // The cast to T is unchecked, so the element type depends entirely on the KType
                // given to the constructor.
                entities.add((T) jsonSerializer.decodeFromJsonElement((DeserializationStrategy) serializer, element));
            }
            list = entities;
        } catch (Exception e) {
            RLog.INSTANCE.e(Tag.Query,
                    queryTag.getValue() + " Failed to serialize query result. error: " + e.getMessage());
            // An exception on any row drops every already decoded row, so the result is empty
            // rather than partial.
            list = CollectionsKt.emptyList();
        }
        return list;
    }
}
