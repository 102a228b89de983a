/*
 * Builds Couchbase Lite query clauses (where, group by, order by) from a QueryType. The extensions
 * on From, Where and GroupBy are meant to be chained in that order: where first, then groupBy,
 * then orderBy on whichever builder came back. Both groupBy and orderBy return null when the query
 * type needs no such clause, so the caller must keep the previous builder. Fetch and FetchCount
 * filters come from getWhereExpression, and only Fetch gets an ordering.
 */
package com.obvarex.database

import com.couchbase.lite.Expression
import com.couchbase.lite.From
import com.couchbase.lite.GroupBy
import com.couchbase.lite.Meta
import com.couchbase.lite.OrderBy
import com.couchbase.lite.Ordering
import com.couchbase.lite.PropertyExpression

internal fun From.where(queryType: QueryType): com.couchbase.lite.Where {
    // FetchEvent matches Event documents whose channel or hashId equals the lower-cased event
    // code; the or is built inside the and, so the type check applies to both alternatives.
    val whereExpression: Expression =
            when (queryType) {
                is QueryType.Fetch -> getWhereExpression(queryType.where)
                is QueryType.FetchCount -> getWhereExpression(queryType.where)
                is QueryType.FetchEvent -> Expression.property("type").equalTo(Expression.string("Event"))
                    .and(Expression.property("channel").equalTo(Expression.string(queryType.eventCode.toLowerCase()))
                    .or(Expression.property("hashId").equalTo(Expression.string(queryType.eventCode.toLowerCase()))))

                // Both photo-count queries select Photo documents; album counts are also limited
                // to one event document id and are then grouped by album.
                QueryType.FetchAllEventsPhotoCounts -> Expression.property("type").equalTo(Expression.string("Photo"))
                is QueryType.FetchAllAlbumPhotoCounts -> Expression.property("type").equalTo(Expression.string("Photo"))
                    .and(Expression.property("event").equalTo(Expression.string(queryType.eventDocId)))
            }
    return this.where(whereExpression)
}

internal fun com.couchbase.lite.Where.groupBy(queryType: QueryType): GroupBy? {
    val expression: PropertyExpression? =
            when (queryType) {
                is QueryType.Fetch -> null
                is QueryType.FetchCount -> null
                is QueryType.FetchEvent -> null
                QueryType.FetchAllEventsPhotoCounts -> Expression.property("event")
                is QueryType.FetchAllAlbumPhotoCounts -> Expression.property("album")
            }
    // A null expression means no grouping, and the caller gets null instead of a GroupBy.
    return expression?.let {
        groupBy(it)
    }
}

internal fun com.couchbase.lite.Where.orderBy(queryType: QueryType): OrderBy? {
    // Shares getOrderingForQueryType with the GroupBy overload, so a query orders the same whether
    // or not it was grouped.
    val ordering: List<Ordering>? = getOrderingForQueryType(queryType)
    return ordering?.let { orderBy(*it.toTypedArray()) }
}

internal fun GroupBy.orderBy(queryType: QueryType): OrderBy? {
    val ordering: List<Ordering>? = getOrderingForQueryType(queryType)
    return ordering?.let { orderBy(*it.toTypedArray()) }
}

fun getOrderingForQueryType(queryType: QueryType): List<Ordering>? {
    // Only Fetch carries an ordering; every other type returns null and stays unordered.
    return when(queryType) {
        is QueryType.Fetch -> getOrdering(queryType.orderBy)
        is QueryType.FetchCount -> null
        is QueryType.FetchEvent -> null
        QueryType.FetchAllEventsPhotoCounts -> null
        is QueryType.FetchAllAlbumPhotoCounts -> null
    }
}

/**
 * Either id or type must be set; the other conditions are optional.
 */
private fun getWhereExpression(where: Where): Expression {
    // The id filter takes precedence: when id is set, type is ignored entirely.
    var expression =
            when {
                where.id != null -> {
                    // A single value uses equalTo, any other size, including an empty list, uses
                    // in.
                    if (where.id.size == 1) {
                        Meta.id.equalTo(Expression.string(where.id.first()))
                    } else {
                        Meta.id.`in`(Expression.list(where.id))
                    }
                }
                where.type != null -> {
                    if (where.type.size == 1) {
                        Expression.property("type").equalTo(Expression.string(where.type.first()))
                    } else {
                        Expression.property("type").`in`(Expression.list(where.type))
                    }
                }
                else -> {
                    // Neither id nor type set is a caller error and aborts query building.
                    throw RuntimeException("id or type should be set")
                }
            }

    where.userId?.let { expression = expression.and(Expression.property("userId").equalTo(Expression.string(it))) }
    where.wId?.let { whiteLabelId ->
        expression = expression.and(Expression.property("whitelabelId").equalTo(Expression.string(whiteLabelId)))
    }

    where.event?.let {
        // Event and album filters follow the same single-versus-list rule and are ANDed onto the
        // base expression, so all set conditions must hold.
        expression =
                if (it.size == 1) {
                    expression.and(Expression.property("event").equalTo(Expression.string(it.first())))
                } else {
                    expression.and(Expression.property("event").`in`(Expression.list(it)))
                }
    }

    where.album?.let {
        expression =
                if (it.size == 1) {
                    expression.and(Expression.property("album").equalTo(Expression.string(it.first())))
                } else {
                    expression.and(Expression.property("album").`in`(Expression.list(it)))
                }
    }

    return expression
}

/**
 * A null OrderBy yields null, meaning no ordering clause. Each key becomes a property ordering,
 * all in one direction; for example keys ["date","name"] with descending true give date DESC, then
 * name DESC.
 */
fun getOrdering(orderBy: com.obvarex.entity.db.OrderBy?): List<Ordering>? {
    orderBy ?: return null
    return orderBy.keys.map { key ->
        key.let {
            Ordering.property(it).let { sortOrder ->
                if (orderBy.descending) {
                    sortOrder.descending()
                } else {
                    sortOrder.ascending()
                }
            }
        }
    }
}
