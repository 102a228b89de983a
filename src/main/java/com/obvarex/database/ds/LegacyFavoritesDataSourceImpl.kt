/*
 * Reads the legacy favorites records from the database, decodes each stored JSON string into a
 * LegacyEventFavorites, and merges their favouritePhotos into one list of unique ids. The work
 * runs inside a Single on the io scheduler. A record that fails to decode is logged and skipped.
 * getAllFavorites should be called before migrationCompleted, which removes the legacy database.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.database.AppDatabase
import com.obvarex.entity.LegacyEventFavorites
import com.obvarex.entity.db.LegacyFavoritesDataSource
import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.jsonSerializer
import com.obvarex.log.Log
import com.obvarex.log.Tag
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

class LegacyFavoritesDataSourceImpl(
    val db: AppDatabase
): LegacyFavoritesDataSource {
    override fun getAllFavorites(): Single<List<String>> {
        return singleFromFunction {
            // mapNotNull drops each record whose decode failed, because the catch returns null,
            // and the elvis turns a null result from getLegacyFavorites into an empty list.
            val favorites = db.getLegacyFavorites()?.mapNotNull { data ->
                try {
                    val type = typeOf<LegacyEventFavorites>()
                    // The serializer is looked up again for every record, and the cast to
                    // KSerializer is unchecked.
                    val serializer = jsonSerializer.serializersModule.serializer(type = type) as KSerializer<LegacyEventFavorites>
                    jsonSerializer.decodeFromString(
                        deserializer = serializer,
                        string = data,
                    )
                } catch (err: Exception) {
                    Log.w(Tag.Migrations, msg = "${QueryTag.LegacyFavorites.value} Failed to serialize favorites. error: ${err.message}")
                    null
                }
            } ?: emptyList()
            // Ids are gathered with duplicates first, for example records with photos [a, b] and
            // [b, c] give [a, b, b, c].
            val uniqueIds = mutableListOf<String>()
            favorites.forEach { fav ->
                uniqueIds.addAll(fav.favouritePhotos)
            }
            // distinct keeps the first occurrence of each id in order, so the example becomes [a,
            // b, c].
            uniqueIds.distinct()
        }.subscribeOn(ioScheduler)
    }

    override fun migrationCompleted() = db.removeLegacyDatabase()
}
