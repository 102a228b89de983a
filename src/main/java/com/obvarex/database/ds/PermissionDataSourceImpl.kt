/*
 * Reads permission records through fetch queries built by db, turning each result into
 * PermissionEntity values with toEntities under a QueryTag. Both queries sort by createdDate
 * descending, so the newest record comes first. The live variant emits one result, then re-runs
 * the same query after change signals from the shared DatabaseObservable.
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
import com.obvarex.database.AppDatabase
import com.obvarex.database.DatabaseObservable
import com.obvarex.database.LogLiveQuerySubscribed
import com.obvarex.database.LogLiveQueryDisposed
import com.obvarex.database.QueryType
import com.obvarex.database.Where
import com.obvarex.database.toEntities
import com.obvarex.entity.PermissionEntity
import com.obvarex.entity.SelectKeys
import com.obvarex.entity.db.OrderBy
import com.obvarex.entity.db.PermissionDataSource
import com.obvarex.entity.db.QueryTag
import com.obvarex.log.Log
import com.obvarex.log.Tag

/**
 * dbObservable supplies the change signals that drive the live query; the one-shot fetch does not
 * use it.
 */
class PermissionDataSourceImpl(val db: AppDatabase, private val dbObservable: DatabaseObservable) : PermissionDataSource {
    /**
     * Because rows are sorted newest first, firstOrNull yields the latest request for this event
     * and user; an empty result gives null rather than an error.
     */
    override fun getPermissionRequest(eventId: String, userId: String): Single<PermissionEntity?> {
        val query = db.getQuery(
            QueryType.Fetch(
                keys = SelectKeys.permission,
                where = Where(
                    type = listOf("Permission"),
                    userId = userId,
                    event = listOf(eventId),
                ),
                orderBy = OrderBy(listOf("createdDate"), descending = true),
            )
        )
        val tag = QueryTag.PermissionsByType
        return query.toEntities<PermissionEntity>(tag).map { it.firstOrNull() }
    }

    override fun livePermissionsRequestedToMe(userId: String): Observable<List<PermissionEntity>> {
        val query = db.getQuery(
            QueryType.Fetch(
                keys = SelectKeys.permission,
                where = Where(
                    type = listOf("Permission"),
                ),
                orderBy = OrderBy(listOf("createdDate"), descending = true),
            )
        )
        // The whole stream runs on ioScheduler, and distinctUntilChanged drops a re-query whose
        // list equals the previous emission, so subscribers see only real changes.
        val tag = QueryTag.PermissionsByType
        // Emit the current result first, then re-run the query whenever the database changes
        return query.toEntities<PermissionEntity>(tag)
            .asObservable()
            .concatWith(
                dbObservable.observable
                    .debounce(200L, ioScheduler)
                    .switchMap {
                        // Debounce emits only after 200 ms without a new change signal; for
                        // example, three writes 50 ms apart trigger a single query. switchMap
                        // discards a still-running earlier query when a newer signal arrives.
                        Log.i(Tag.DBChangeListeners, "DB Changed or Subscribed. Executing: " + tag.value)
                        query.toEntities<PermissionEntity>(tag).asObservable()
                    }
            )
            .subscribeOn(ioScheduler)
            .distinctUntilChanged()
            .doOnAfterSubscribe(LogLiveQuerySubscribed(tag))
            .doOnAfterDispose(LogLiveQueryDisposed(tag))
    }
}
