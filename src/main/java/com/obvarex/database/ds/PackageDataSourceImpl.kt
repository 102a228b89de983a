/*
 * Builds a Fetch query for pack keys limited to the "Package" type, runs it on the io scheduler,
 * and decodes each result row into a PackageEntity through its JSON element. Only packs whose
 * isFree is true are emitted. The query object is built when fetchFreePacks is called, but it only
 * executes when the returned Single is subscribed. Any exception during execution or decoding is
 * logged, and the whole result then becomes an empty list, so one bad row discards every pack.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.database.AppDatabase
import com.obvarex.database.QueryType
import com.obvarex.database.Where
import com.obvarex.entity.PackageEntity
import com.obvarex.entity.SelectKeys
import com.obvarex.entity.db.PackageDataSource
import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

class PackageDataSourceImpl(
    private val db: AppDatabase,
): PackageDataSource {
    override fun fetchFreePacks(): Single<List<PackageEntity>> {
        // The query is built once per call, so each subscription to the returned Single executes
        // this same query object again.
        val query = db.getQuery(
            queryType = QueryType.Fetch(
                SelectKeys.pack,
                where = Where(
                    type = listOf("Package"),
                ),
            ),
        )
        return singleFromFunction {
            try {
                Thread.currentThread().name == "main"
                // This is a plain list map inside the function, so it decodes every row before any
                // filtering happens.
                query.execute().map { res ->
                    val type = typeOf<PackageEntity>()
                    val serializer = jsonSerializer.serializersModule.serializer(type = type) as KSerializer<PackageEntity>
                    jsonSerializer.decodeFromJsonElement(
                        deserializer = serializer,
                        element = res.toJsonElement(),
                    )
                }
            } catch (err: Exception) {
                // The error is logged and an empty list is returned, so subscribers get a
                // successful empty result instead of an error.
                RLog.e(Tag.Query, msg = "${QueryTag.PacksByType.value} Failed to serialize query result. error: ${err.message}")
                emptyList()
            }
        }.subscribeOn(ioScheduler).map { packs ->
            packs.filter { pack ->
                pack.isFree
            }
        }
    }

}
