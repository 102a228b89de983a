package com.obvarex.database

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.asObservable
import com.badoo.reaktive.single.singleFromFunction
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.entity.db.QueryTag
import com.obvarex.log.Log
import com.obvarex.log.Tag

/**
 * Executes the query again when the DB changes or on subscription.
 */
internal inline fun <reified T : Any> RequeryOnDbChange(
    query: DBQuery,
    queryTag: QueryTag,
): (Any) -> Observable<List<T>> = {
    Log.i(Tag.DBChangeListeners, "DB Changed or Subscribed. Executing: ${queryTag.value}")
    singleFromFunction(ResultsEntities<T>(query, queryTag))
        .subscribeOn(ioScheduler)
        .asObservable()
}
