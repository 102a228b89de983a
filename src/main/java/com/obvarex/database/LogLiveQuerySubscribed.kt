package com.obvarex.database

import com.badoo.reaktive.disposable.Disposable
import com.obvarex.entity.db.QueryTag
import com.obvarex.log.Log
import com.obvarex.log.Tag

/**
 * Subscription callback that ignores its Disposable argument and logs a live-query subscribed
 * message carrying the query tag's value.
 */
internal class LogLiveQuerySubscribed(
    private val queryTag: QueryTag,
) : (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        Log.i(Tag.DBChangeListeners, "Live Query subscribed: ${queryTag.value}")
    }
}
