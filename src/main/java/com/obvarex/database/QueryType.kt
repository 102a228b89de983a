/*
 * Sealed set of query shapes: filtered key fetches with optional ordering, filtered counts,
 * single-event lookup, and photo counts per event or album.
 */
package com.obvarex.database

import com.obvarex.entity.db.OrderBy

sealed class QueryType {
    data class Fetch(val keys: List<String>, val where: Where, val orderBy: OrderBy? = null) : QueryType()
    data class FetchCount(val where: Where) : QueryType()
    data class FetchEvent(val eventCode: String) : QueryType()
    object FetchAllEventsPhotoCounts : QueryType()
    data class FetchAllAlbumPhotoCounts(val eventDocId: String) : QueryType()
}
