/*
 * Builds a live, newest-first list of posts from the database using Reaktive. One fetch query runs
 * on the io scheduler when a subscriber arrives, and again after each signal from the shared
 * database observable once 200 ms pass without a newer signal. Each run's rows are decoded into
 * PostEntity, consecutive results that compare equal are dropped, and subscribe and dispose are
 * logged under the query's tag.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.concatWith
import com.badoo.reaktive.observable.debounce
import com.badoo.reaktive.observable.distinctUntilChanged
import com.badoo.reaktive.observable.doOnAfterDispose
import com.badoo.reaktive.observable.doOnAfterSubscribe
import com.badoo.reaktive.observable.switchMap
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
import com.obvarex.entity.PostEntity
import com.obvarex.entity.SelectKeys
import com.obvarex.entity.db.OrderBy
import com.obvarex.entity.db.PostsDataSource
import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.decodeFromJsonElement
import com.badoo.reaktive.observable.subscribeOn as observableSubscribeOn

class PostsDataSourceImpl(val db: AppDatabase, private val dbObservable: DatabaseObservable) :
    PostsDataSource {

    override fun livePosts(): Observable<List<PostEntity>> {
        // The query is built once per livePosts call and reused for the initial run and every
        // re-run.
        val myQuery = db.getQuery(
            QueryType.Fetch(
                keys = SelectKeys.post,
                where = Where(type = listOf("Post")),
                orderBy = OrderBy(
                    keys = listOf("createdAt"),
                    descending = true
                )
            )
        )
        // This tag names the query in change logs, failure logs and the subscribe/dispose logs.
        val queryKey = QueryTag.PostsByType
        // Emit the current result once, then re-run the query on every (debounced) DB change
        return singleFromFunction { getPosts(myQuery, queryKey) }
            .subscribeOn(ioScheduler)
            .asObservable()
            .concatWith(
                dbObservable.observable
                    .debounce(200L, ioScheduler)
                    .switchMap {
                        // Because this runs inside switchMap, a newer change signal discards the
                        // result of a query still in flight.
                        Log.i(Tag.DBChangeListeners, "DB Changed or Subscribed. Executing: ${queryKey.value}")
                        singleFromFunction { getPosts(myQuery, queryKey) }
                            .subscribeOn(ioScheduler)
                            .asObservable()
                    }
            )
            .observableSubscribeOn(ioScheduler)
            .distinctUntilChanged()
            .doOnAfterSubscribe(LogLiveQuerySubscribed(queryKey))
            .doOnAfterDispose(LogLiveQueryDisposed(queryKey))
    }

    /**
     * Any Exception from executing or decoding is logged and turned into an empty list, so the
     * live stream never errors. One row that fails to decode empties the whole result, not just
     * that row.
     */
    private fun getPosts(myQuery: DBQuery, queryKey: QueryTag): List<PostEntity> =
        try {
            val isMainThread = Thread.currentThread().name == "main"
            myQuery.execute().map { row -> jsonSerializer.decodeFromJsonElement<PostEntity>(row.toJsonElement()) }
        } catch (e: Exception) {
            RLog.e(Tag.Query, "${queryKey.value} Failed to serialize query result. error: ${e.message}")
            emptyList()
        }

}
