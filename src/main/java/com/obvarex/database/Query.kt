/*
 * Turns a DBQuery into reactive streams of entities decoded from JSON. Both functions run
 * execute() on the IO scheduler and decode each result into T through jsonSerializer. If that
 * throws, they log it and fall back to an empty list. toLiveQuery emits that first list, then
 * switches to the observable built by RequeryOnDbChange for each debounced database signal, while
 * toEntities returns only the one-shot Single.
 */
package com.obvarex.database

import com.badoo.reaktive.observable.concatWith
import com.badoo.reaktive.observable.debounce
import com.badoo.reaktive.observable.distinctUntilChanged
import com.badoo.reaktive.observable.doOnAfterDispose
import com.badoo.reaktive.observable.doOnAfterSubscribe
import com.badoo.reaktive.observable.switchMap
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.asObservable
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.entity.db.QueryTag
import com.obvarex.log.RLog
import com.obvarex.log.Tag

import kotlinx.serialization.json.decodeFromJsonElement

internal inline fun <reified T : Any> DBQuery.toLiveQuery(
    dbObservable: DatabaseObservable,
    queryTag: QueryTag,
    debounceMills: Long = 200
) = run {
    val initialEntityListObs = singleFromFunction {
        try {
            // the main-thread check has no effect on the result
            Thread.currentThread().name == "main"
            this.execute().map { result ->
                jsonSerializer.decodeFromJsonElement<T>(result.toJsonElement())
            }
        } catch (ex: Exception) {
            RLog.e(
                Tag.Query,
                "${queryTag.value} Failed to serialize query result. error: ${ex.message}"
            )
            // Any failure in executing or decoding reaches subscribers as an empty list, not as an
            // error.
            emptyList<T>()
        }
    }.subscribeOn(ioScheduler).asObservable()

    // With the default 200 ms, changes arriving 50 ms apart produce one signal, 200 ms after the
    // last change.
    val debouncedObservable =
        dbObservable.observable.debounce(debounceMills, ioScheduler)

    val resultsPostDBChangeObservable = RequeryOnDbChange<T>(this, queryTag)

    // concatWith subscribes to change signals only after the initial list is emitted, and
    // switchMap drops an unfinished result once a newer signal arrives.
    val mergedObservable = initialEntityListObs
        .concatWith(debouncedObservable.switchMap(resultsPostDBChangeObservable))
        .subscribeOn(ioScheduler)
        .distinctUntilChanged()
        .doOnAfterSubscribe(LogLiveQuerySubscribed(queryTag))
        .doOnAfterDispose(LogLiveQueryDisposed(queryTag))
    mergedObservable
}

/**
 * T has no Any bound here, and the caller gets a Single that emits once.
 */
inline fun <reified T> DBQuery.toEntities(queryTag: QueryTag) = run {
    val initialEntityListObs = singleFromFunction {
        try {
            // the main-thread check has no effect on the result
            Thread.currentThread().name == "main"
            this.execute().map { result ->
                jsonSerializer.decodeFromJsonElement<T>(result.toJsonElement())
            }
        } catch (ex: Exception) {
            RLog.e(
                Tag.Query,
                "${queryTag.value} Failed to serialize query result. error: ${ex.message}"
            )
            emptyList<T>()
        }
    }.subscribeOn(ioScheduler)


    initialEntityListObs
}
