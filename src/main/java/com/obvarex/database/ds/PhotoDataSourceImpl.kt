/*
 * Exposes photo and photo-count queries from AppDatabase as Reaktive streams. Each live method
 * runs its query once on the io scheduler and decodes every row through jsonSerializer into an
 * entity list. It then concatenates a stream that re-runs the same query object whenever
 * dbObservable emits, after a debounce. switchMap replaces any re-query still in flight when a
 * newer change arrives, and distinctUntilChanged drops result lists equal to the previous one.
 * fetchPhotoCount is a one-shot Single, and getOrderBy supplies the sort keys shared by the photo
 * queries.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.concatWith
import com.badoo.reaktive.observable.debounce
import com.badoo.reaktive.observable.distinctUntilChanged
import com.badoo.reaktive.observable.doOnAfterDispose
import com.badoo.reaktive.observable.doOnAfterSubscribe
import com.badoo.reaktive.observable.switchMap
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.asObservable
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.LogLiveQuerySubscribed
import com.obvarex.database.LogLiveQueryDisposed
import com.obvarex.database.QueryType
import com.obvarex.database.Where
import com.obvarex.entity.EventEntity
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.SelectKeys
import com.obvarex.entity.db.AlbumPhotoCount
import com.obvarex.entity.db.Count
import com.obvarex.entity.db.EventPhotoCount
import com.obvarex.entity.db.OrderBy
import com.obvarex.entity.db.PhotoDataSource
import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.decodeFromJsonElement

class PhotoDataSourceImpl(
    val db: AppDatabase,
    private val dbObservable: DatabaseObservable
) : PhotoDataSource {

    /**
     * The 3000 ms debounce turns a burst of database changes into one re-query, fired 3 s after
     * the last change. Because of concatWith, change notifications are only listened to after the
     * initial result has been emitted.
     */
    override fun liveEventPhotoCounts(): Observable<List<EventPhotoCount>> {
        val query = db.getQuery(QueryType.FetchAllEventsPhotoCounts)
        val tag = QueryTag.PhotoCountByEvent
        return singleFromFunction {
            try {
                // main-thread check; result unused
                Thread.currentThread().name == "main"
                query.execute().map { jsonSerializer.decodeFromJsonElement<EventPhotoCount>(it.toJsonElement()) }
            } catch (e: Exception) {
                RLog.e(Tag.Query, "${tag.value} Failed to serialize query result. error: ${e.message}")
                emptyList()
            }
        }.subscribeOn(ioScheduler).asObservable()
            .concatWith(
                dbObservable.observable.debounce(3_000, ioScheduler)
                    .switchMap(RequeryEventPhotoCountsOnDbChange(query, tag))
            ).subscribeOn(ioScheduler)
            .distinctUntilChanged()
            .doOnAfterSubscribe(LogLiveQuerySubscribed(tag))
            .doOnAfterDispose(LogLiveQueryDisposed(tag))
    }

    override fun livePhotoCounts(event: EventEntity): Observable<List<AlbumPhotoCount>> {
        val query = db.getQuery(QueryType.FetchAllAlbumPhotoCounts(event.id))
        val tag = QueryTag.PhotoCountByEvent
        // The function object passed here is invoked on the io scheduler to produce the first
        // list. The object given to switchMap below builds the observable used for each debounced
        // change, and the previous one is disposed when a new change arrives.
        return singleFromFunction(DecodeAlbumPhotoCountRows(query, tag))
            .subscribeOn(ioScheduler).asObservable()
            .concatWith(
                dbObservable.observable.debounce(2_000, ioScheduler)
                    .switchMap(RequeryAlbumPhotoCountsOnDbChange(query, tag))
            )
            .subscribeOn(ioScheduler)
            .distinctUntilChanged()
            .doOnAfterSubscribe(LogLiveQuerySubscribed(tag))
            .doOnAfterDispose(LogLiveQueryDisposed(tag))
    }

    override fun livePhotos(event: EventEntity, albumId: String): Observable<List<PhotoEntity>> {
        // Rows must match the type "Photo", this event's id and the given album id. Their order
        // comes from the event's sortBy setting.
        val query = db.getQuery(QueryType.Fetch(SelectKeys.photo, Where(type = listOf("Photo"), event = listOf(event.id), album = listOf(albumId)), orderBy = getOrderBy(event)))
        val tag = QueryTag.PhotosByEventNAlbum
        return singleFromFunction(DecodePhotoRows(query, tag))
            .subscribeOn(ioScheduler).asObservable()
            .concatWith(
                dbObservable.observable.debounce(200, ioScheduler)
                    .switchMap(RequeryPhotosOnDbChange(query, tag))
            ).subscribeOn(ioScheduler)
            .distinctUntilChanged()
            .doOnAfterSubscribe(LogLiveQuerySubscribed(tag))
            .doOnAfterDispose(LogLiveQueryDisposed(tag))
    }

    override fun fetchPhotos(
        event: EventEntity,
        docIds: Set<String>
    ): Observable<List<PhotoEntity>> {
        // The filter uses only the document ids, so the event does not restrict which photos
        // match; it only chooses the ordering.
        val query = db.getQuery(QueryType.Fetch(SelectKeys.photo, Where(id = docIds.toList()), orderBy = getOrderBy(event)))
        val tag = QueryTag.PhotosByIds
        return singleFromFunction {
            try {
                // main-thread check; result unused
                Thread.currentThread().name == "main"
                query.execute().map { jsonSerializer.decodeFromJsonElement<PhotoEntity>(it.toJsonElement()) }
            } catch (e: Exception) {
                RLog.e(Tag.Query, "${tag.value} Failed to serialize query result. error: ${e.message}")
                emptyList()
            }
        }.subscribeOn(ioScheduler).asObservable()
            .concatWith(
                dbObservable.observable.debounce(200, ioScheduler)
                    .switchMap {
                        // Logged once per debounced change, before the query is re-executed for
                        // that change.
                        Log.i(Tag.DBChangeListeners, "DB Changed or Subscribed. Executing: ${tag.value}")
                        singleFromFunction {
                            try {
                                // main-thread check; result unused
                                Thread.currentThread().name == "main"
                                query.execute().map { jsonSerializer.decodeFromJsonElement<PhotoEntity>(it.toJsonElement()) }
                            } catch (e: Exception) {
                                RLog.e(Tag.Query, "${tag.value} Failed to serialize query result. error: ${e.message}")
                                emptyList()
                            }
                        }.subscribeOn(ioScheduler).asObservable()
                    }
            ).subscribeOn(ioScheduler)
            .distinctUntilChanged()
            .doOnAfterSubscribe(LogLiveQuerySubscribed(tag))
            .doOnAfterDispose(LogLiveQueryDisposed(tag))
    }

    override fun fetchPhotoCount(event: EventEntity): Single<Int> {
        val query = db.getQuery(QueryType.FetchCount(where = Where(type = listOf("Photo"), event = listOf(event.id))))
        val tag = QueryTag.PhotoCountByEvent
        return singleFromFunction {
            try {
                // main-thread check; result unused
                Thread.currentThread().name == "main"
                query.execute().map { jsonSerializer.decodeFromJsonElement<Count>(it.toJsonElement()) }
            } catch (e: Exception) {
                RLog.e(Tag.Query, "${tag.value} Failed to serialize query result. error: ${e.message}")
                emptyList()
            }
        }.subscribeOn(ioScheduler)
            .map { if (it.isEmpty()) 0 else it.first().count }
    }

    /**
     * Only the exact string "name" selects the name-based keys alphabetsInName, numberInName and
     * name. Any other value, including null or a different case such as "Name", falls back to
     * clickedAt.
     */
    private fun getOrderBy(event: EventEntity): OrderBy = if (event.sortBy == "name") OrderBy(
        listOf("alphabetsInName", "numberInName", "name"),
        false
    ) else OrderBy(
        listOf("clickedAt"),
        false
    )
}
