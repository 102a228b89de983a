/*
 * Exposes a live, reordered list of an event's albums backed by a database query. One Fetch query
 * is built per call and re-executed on the IO scheduler, first immediately and then after each
 * debounced change signal from the database observable. Row results are decoded from JSON into
 * album entities, and a decode failure yields an empty list. Consecutive equal lists are
 * suppressed, and each list is then rearranged by the event's own album order when that order
 * fits.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.concatWith
import com.badoo.reaktive.observable.debounce
import com.badoo.reaktive.observable.distinctUntilChanged
import com.badoo.reaktive.observable.doOnAfterDispose
import com.badoo.reaktive.observable.doOnAfterSubscribe
import com.badoo.reaktive.observable.switchMap
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.asObservable
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.database.AppDatabase
import com.obvarex.database.DBQuery
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.LogLiveQuerySubscribed
import com.obvarex.database.LogLiveQueryDisposed
import com.obvarex.database.QueryType
import com.obvarex.database.Where
import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.EventEntity
import com.obvarex.entity.SelectKeys
import com.obvarex.entity.db.AlbumDataSource
import com.obvarex.entity.db.OrderBy
import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.decodeFromJsonElement

class AlbumDataSourceImpl(
    val db: AppDatabase,
    val dbObservable: DatabaseObservable
) : AlbumDataSource {

    override fun liveAlbums(event: EventEntity): Observable<List<AlbumEntity>> {
        // The query is built once per call and reused for the initial run and every later re-run,
        // so the filter and the order are fixed for the stream's lifetime.
        val query = db.getQuery(
            QueryType.Fetch(
                keys = SelectKeys.album,
                where = Where(type = listOf("Album"), event = listOf(event.id)),
                orderBy = OrderBy(listOf("createdAt"), descending = true)
            )
        )
        val tag = QueryTag.AlbumsByEvent

        // Initial result, then a re-run of the query after every (debounced) database change
        return singleFromFunction { query.toAlbumEntities(tag) }
            .subscribeOn(ioScheduler)
            .asObservable()
            .concatWith(
                dbObservable.observable
                    .debounce(200L, ioScheduler)
                    .switchMap {
                        // Because switchMap disposes the previous inner run, a change that arrives
                        // while a re-run is still in flight drops that run's result in favour of
                        // the newer one.
                        Log.i(Tag.DBChangeListeners, "DB Changed or Subscribed. Executing: ${tag.value}")
                        singleFromFunction { query.toAlbumEntities(tag) }
                            .subscribeOn(ioScheduler)
                            .asObservable()
                    }
            )
            .subscribeOn(ioScheduler)
            .distinctUntilChanged()
            .doOnAfterSubscribe(LogLiveQuerySubscribed(tag))
            .doOnAfterDispose(LogLiveQueryDisposed(tag))
            .map { albums ->
                val order = event.albumsOrder
                // The order comes from the event passed in, not from the database. Albums [A,B,C]
                // with order [C,A,B] become [C,A,B]; order [C,A,X] loses X, which drops the size
                // to 2, so [A,B,C] is kept as is.
                if (order != null && order.size == albums.size) {
                    order.mapNotNull { id -> albums.find { it.id == id } }
                        .takeIf { it.size == albums.size } ?: albums
                } else {
                    albums
                }
            }
    }

    private fun DBQuery.toAlbumEntities(queryTag: QueryTag): List<AlbumEntity> =
        try {
            // Main-thread check; the result is not used
            Thread.currentThread().name == "main"
            // If any single row fails to decode, the whole list becomes empty rather than partial.
            execute().map { row ->
                jsonSerializer.decodeFromJsonElement<AlbumEntity>(row.toJsonElement())
            }
        } catch (e: Exception) {
            RLog.e(Tag.Query, "${queryTag.value} Failed to serialize query result. error: ${e.message}")
            emptyList()
        }

}
