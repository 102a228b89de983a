package com.obvarex.database

import com.obvarex.entity.db.QueryTag
import com.obvarex.log.Log
import com.obvarex.log.Tag

/**
 * No-argument callback that logs a live-query disposal message carrying the query tag's value.
 */
internal class LogLiveQueryDisposed(
    private val queryTag: QueryTag,
) : () -> Unit {
    override fun invoke() {
        Log.i(Tag.DBChangeListeners, "Live Query disposed: ${queryTag.value}")
    }
}
