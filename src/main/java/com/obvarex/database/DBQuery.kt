/*
 * Holds a built Couchbase query and runs it on demand, turning each result row into a
 * column-to-value map; query exceptions reach the caller.
 */
package com.obvarex.database

import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Query
import com.couchbase.lite.Result

class DBQuery(private val query: Query) {

    // Query
    @Throws(CouchbaseLiteException::class)
    fun execute(): List<Map<String, Any?>> {
        val result = query.execute()
        val allResults:List<Result> = result.allResults()
        val maps: List<Map<String, Any?>> = allResults.map { it.toMap() }
        return maps
    }
}
