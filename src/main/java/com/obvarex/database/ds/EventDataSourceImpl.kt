/*
 * Reads EventEntity records from AppDatabase to serve EventDataSource in three ways: a
 * sync-then-read by document id, a live list for one wId that re-runs its query on database
 * changes, and a lookup by event code. Each read runs a document fetch or prepared query on
 * ioScheduler and decodes rows with jsonSerializer. Failures are logged and turned into null or an
 * empty list, so callers never receive an error from a read.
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
import com.badoo.reaktive.single.flatMap
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.LogLiveQuerySubscribed
import com.obvarex.database.LogLiveQueryDisposed
import com.obvarex.database.QueryType
import com.obvarex.database.Sync
import com.obvarex.database.Where
import com.obvarex.entity.EventEntity
import com.obvarex.entity.SelectKeys
import com.obvarex.entity.db.EventDataSource
import com.obvarex.entity.db.OrderBy
import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.db.SyncType
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.serializer

class EventDataSourceImpl(
    val db: AppDatabase,
    private val dbObservable: DatabaseObservable
) : EventDataSource {
    /**
     * Pulls just this one document id through Sync before reading it locally, so the read sees the
     * pulled copy; if the pull state carries an error, null is emitted and the local document is
     * never read.
     */
    override fun followEvent(eventId: String): Single<EventEntity?> {
        return Sync(db)
            .oneShotPull(SyncType.OneshotPull(null, null, docIds = listOf(eventId)))
            .flatMap { syncTypeState ->
                if (syncTypeState.error == null) {
                    singleFromFunction {
                        // Stays null when getDocument returns nothing or the document yields no
                        // JSON element, so a missing event also emits null.
                        var event: EventEntity? = null
                        try {
                            Log.i(Tag.DB, "getDocument docId: $eventId thread ${Thread.currentThread().name}")
                            val document = db.getDocument(eventId)
                            Log.i(Tag.DB, "getDocument docId: $eventId doc: $document")
                            document?.toJsonElement()?.let { element ->
                                event = jsonSerializer.decodeFromJsonElement(
                                    jsonSerializer.serializersModule.serializer<EventEntity?>(),
                                    element
                                )
                            }
                        } catch (e: Exception) {
                            // Any fetch or decode exception is swallowed here and the Single still
                            // succeeds with null.
                            RLog.e(Tag.DB, "Failed to serialize docId: $eventId error: ${e.message}")
                        }
                        event
                    }.subscribeOn(ioScheduler)
                } else {
                    singleOf(null)
                }
            }
    }

    /**
     * The query is built once and shared by the first read and every re-run. distinctUntilChanged
     * compares whole lists, so a re-run that returns an equal list emits nothing.
     */
    override fun liveEvents(wId: String): Observable<List<EventEntity>> {
        // Keeps only documents of type "Event" for the given wId, ordered by createdAt ascending
        // (oldest first).
        val select = QueryType.Fetch(
            keys = SelectKeys.event,
            where = Where(
                type = listOf("Event"),
                wId = wId
            ),
            orderBy = OrderBy(
                keys = listOf("createdAt"),
                descending = false
            )
        )
        val query = db.getQuery(select)
        val tag = QueryTag.AllEvents
        // Emit the current result once, then re-run the query whenever the database changes
        return singleFromFunction {
            try {
                Thread.currentThread().name == "main"
                query.execute().map { row ->
                    jsonSerializer.decodeFromJsonElement(
                        jsonSerializer.serializersModule.serializer<EventEntity>(),
                        row.toJsonElement()
                    )
                }
            } catch (e: Exception) {
                RLog.e(Tag.Query, "${tag.value} Failed to serialize query result. error: ${e.message}")
                // A failed run emits an empty list as a normal value, which observers cannot tell
                // apart from a workspace with no events.
                emptyList()
            }
        }
            .subscribeOn(ioScheduler)
            .asObservable()
            .concatWith(
                dbObservable.observable
                    .debounce(200L, ioScheduler)
                    .switchMap {
                        // Change listening starts only after the first read emits. Changes are
                        // debounced by 200 ms, so a burst of five writes 50 ms apart causes one
                        // re-run. switchMap discards a re-run still in flight when a newer change
                        // arrives, so only the latest result reaches the list.
                        Log.i(Tag.DBChangeListeners, "DB Changed or Subscribed. Executing: ${tag.value}")
                        singleFromFunction {
                            try {
                                Thread.currentThread().name == "main"
                                query.execute().map { row ->
                                    jsonSerializer.decodeFromJsonElement(
                                        jsonSerializer.serializersModule.serializer<EventEntity>(),
                                        row.toJsonElement()
                                    )
                                }
                            } catch (e: Exception) {
                                RLog.e(Tag.Query, "${tag.value} Failed to serialize query result. error: ${e.message}")
                                emptyList()
                            }
                        }
                            .subscribeOn(ioScheduler)
                            .asObservable()
                    }
            )
            .subscribeOn(ioScheduler)
            .distinctUntilChanged()
            .doOnAfterSubscribe(LogLiveQuerySubscribed(tag))
            .doOnAfterDispose(LogLiveQueryDisposed(tag))
    }

    /**
     * Takes only the first row of the FetchEvent result. If the query returns two rows, the second
     * is ignored; no rows or a failed run yields null.
     */
    override fun eventByCode(eventCode: String): Single<EventEntity?> {
        val query =
            db.getQuery(QueryType.FetchEvent(eventCode))
        val tag = QueryTag.EventByCode
        return singleFromFunction {
            try {
                Thread.currentThread().name == "main"
                query.execute().map { row ->
                    jsonSerializer.decodeFromJsonElement(
                        jsonSerializer.serializersModule.serializer<EventEntity>(),
                        row.toJsonElement()
                    )
                }
            } catch (e: Exception) {
                RLog.e(Tag.Query, "${tag.value} Failed to serialize query result. error: ${e.message}")
                // This empty list becomes null after firstOrNull, so a decode failure looks the
                // same as an unknown code.
                emptyList()
            }
        }
            .subscribeOn(ioScheduler)
            .map { it.firstOrNull() }
    }

}
