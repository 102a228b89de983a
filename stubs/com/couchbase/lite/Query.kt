// Stand-in for Couchbase Lite 2.x (com.couchbase.lite), written for this project: not Couchbase code.
// The query builder (select/from/where/groupBy/orderBy), expressions, Meta, Function, Ordering and
// results, with only the members the app calls. Every execute() scans the current documents.
package com.couchbase.lite

/** A property that a document does not have (as opposed to one that holds null). */
internal object Missing

/** One live document as a query sees it. */
internal class Row(val id: String, val sequence: Long, val body: Map<String, Any?>)

abstract class Expression internal constructor() {
    internal abstract fun eval(row: Row): Any?

    /** The value over a group of rows: aggregates fold the group, anything else reads its first row. */
    internal open fun evalGroup(rows: List<Row>): Any? = if (rows.isEmpty()) Missing else eval(rows[0])
    internal open val isAggregate: Boolean get() = false

    /** The result key when selected without an alias. */
    internal open val columnName: String? get() = null

    fun equalTo(expression: Expression): Expression = Op(listOf(this, expression)) { (a, b) ->
        when {
            a === Missing || b === Missing -> Missing
            a == null || b == null -> null
            else -> collate(a, b) == 0
        }
    }

    fun and(expression: Expression): Expression = Op(listOf(this, expression)) { (a, b) -> truthy(a) && truthy(b) }

    fun or(expression: Expression): Expression = Op(listOf(this, expression)) { (a, b) -> truthy(a) || truthy(b) }

    /** One operand that is a list (`Expression.list(xs)`) is the set itself; otherwise the operands are. */
    fun `in`(vararg expressions: Expression): Expression = Op(listOf(this) + expressions) { values ->
        val x = values[0]
        val candidates = (if (values.size == 2) values[1] as? List<*> else null) ?: values.drop(1)
        when {
            x === Missing -> Missing
            x == null -> null
            else -> candidates.any { it != null && it !== Missing && collate(x, it) == 0 }
        }
    }

    companion object {
        @JvmStatic
        fun property(property: String) = PropertyExpression(property)

        @JvmStatic
        fun string(value: String?): Expression = Value(value)

        @JvmStatic
        fun list(value: List<Any?>?): Expression = Value(plain(value))

        /** `*`: the whole document. */
        @JvmStatic
        fun all(): Expression = object : Expression() {
            override fun eval(row: Row): Any? = row.body
        }
    }
}

class PropertyExpression internal constructor(private val path: String) : Expression() {
    private val keys = path.split('.')

    override fun eval(row: Row): Any? = keys.fold(row.body as Any?) { value, key ->
        if (value is Map<*, *> && value.containsKey(key)) value[key] else return Missing
    }

    override val columnName get() = path.substringAfterLast('.')
}

private class Value(private val value: Any?) : Expression() {
    override fun eval(row: Row) = value
}

private class Op(private val args: List<Expression>, private val fn: (List<Any?>) -> Any?) : Expression() {
    override fun eval(row: Row) = fn(args.map { it.eval(row) })
    override fun evalGroup(rows: List<Row>) = fn(args.map { it.evalGroup(rows) })
    override val isAggregate get() = args.any { it.isAggregate }
}

private class Aggregate(private val arg: Expression, private val fn: (List<Any?>) -> Any?) : Expression() {
    override fun eval(row: Row) = evalGroup(listOf(row))
    override fun evalGroup(rows: List<Row>) = fn(rows.map { arg.eval(it) }.filter { it != null && it !== Missing })
    override val isAggregate get() = true
}

private class MetaExpression(override val columnName: String, private val read: (Row) -> Any?) : Expression() {
    override fun eval(row: Row) = read(row)
}

object Meta {
    @JvmField
    val id: Expression = MetaExpression("id") { it.id }

    @JvmField
    val sequence: Expression = MetaExpression("sequence") { it.sequence }
}

object Function {
    /** Rows of the group whose [expression] is neither missing nor null (`Expression.all()`: every row). */
    @JvmStatic
    fun count(expression: Expression): Expression = Aggregate(expression) { it.size.toLong() }

    /** The greatest non-null value of the group in collation order (strings: lexicographic). */
    @JvmStatic
    fun max(expression: Expression): Expression = Aggregate(expression) { values -> values.maxWithOrNull(::collate) }
}

internal fun truthy(value: Any?) = value == true || (value is Number && value.toDouble() != 0.0)

private fun rank(value: Any?) = when (value) {
    Missing -> 0
    null -> 1
    is Boolean -> 2
    is Number -> 3
    is List<*> -> 5
    is Map<*, *> -> 6
    else -> 4
}

/** Total order over values, as Couchbase Lite sorts: missing < null < bool < number < string < array < map. */
internal fun collate(a: Any?, b: Any?): Int {
    val byRank = rank(a).compareTo(rank(b))
    if (byRank != 0) return byRank
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Number -> if ((a is Long || a is Int) && (b is Long || b is Int)) a.toLong().compareTo((b as Number).toLong())
                     else a.toDouble().compareTo((b as Number).toDouble())
        is List<*> -> {
            val other = b as List<*>
            a.zip(other).firstNotNullOfOrNull { (x, y) -> collate(x, y).takeIf { it != 0 } } ?: a.size.compareTo(other.size)
        }
        is Map<*, *> -> {
            val other = b as Map<*, *>
            val ka = a.keys.map { it.toString() }.sorted()
            val kb = other.keys.map { it.toString() }.sorted()
            a.size.compareTo(other.size).takeIf { it != 0 }
                ?: collate(ka, kb).takeIf { it != 0 }
                ?: collate(ka.map { a[it] }, kb.map { other[it] })
        }
        Missing, null -> 0
        else -> a.toString().compareTo(b.toString())
    }
}

class SelectResult private constructor(internal val expression: Expression, internal val alias: String?) {
    fun `as`(alias: String) = SelectResult(expression, alias)

    companion object {
        @JvmStatic
        fun property(property: String) = SelectResult(Expression.property(property), null)

        @JvmStatic
        fun expression(expression: Expression) = SelectResult(expression, null)
    }
}

class DataSource private constructor(internal val database: Database) {
    companion object {
        @JvmStatic
        fun database(database: Database) = DataSource(database)
    }
}

open class Ordering internal constructor(internal val expression: Expression, internal val descending: Boolean) {
    class SortOrder internal constructor(expression: Expression) : Ordering(expression, false) {
        fun ascending() = Ordering(expression, false)
        fun descending() = Ordering(expression, true)
    }

    companion object {
        @JvmStatic
        fun property(property: String) = SortOrder(Expression.property(property))

        @JvmStatic
        fun expression(expression: Expression) = SortOrder(expression)
    }
}

interface Query {
    @Throws(CouchbaseLiteException::class)
    fun execute(): ResultSet
}

internal data class QuerySpec(
    val select: List<SelectResult>,
    val database: Database? = null,
    val where: Expression? = null,
    val groupBy: List<Expression> = emptyList(),
    val orderBy: List<Ordering> = emptyList()
)

object QueryBuilder {
    @JvmStatic
    fun select(vararg results: SelectResult) = Select(QuerySpec(results.toList()))
}

class Select internal constructor(private val spec: QuerySpec) {
    fun from(dataSource: DataSource) = From(spec.copy(database = dataSource.database))
}

abstract class AbstractQuery internal constructor(internal val spec: QuerySpec) : Query {

    override fun execute(): ResultSet {
        val database = spec.database ?: throw CouchbaseLiteException("query without a data source")
        val rows = database.store.rows().filter { row -> spec.where?.let { truthy(it.eval(row)) } ?: true }
        // A unit is one output row: a document, a group, or (aggregates without GROUP BY) all rows.
        val units: List<List<Row>> = when {
            spec.groupBy.isNotEmpty() -> rows.groupBy { row -> spec.groupBy.map { it.eval(row) } }
                .entries.sortedWith { a, b -> collate(a.key, b.key) }.map { it.value }
            spec.select.any { it.expression.isAggregate } -> listOf(rows)
            else -> rows.map { listOf(it) }
        }
        val ordered = if (spec.orderBy.isEmpty()) units else {
            units.map { unit -> unit to spec.orderBy.map { it.expression.evalGroup(unit) } }
                .sortedWith { (_, ka), (_, kb) ->
                    spec.orderBy.indices.firstNotNullOfOrNull { i ->
                        collate(ka[i], kb[i]).let { if (spec.orderBy[i].descending) -it else it }.takeIf { it != 0 }
                    } ?: 0
                }
                .map { it.first }
        }
        val names = spec.select.mapIndexed { i, s -> s.alias ?: s.expression.columnName ?: "\$${i + 1}" }
        return ResultSet(ordered.map { unit ->
            val values = LinkedHashMap<String, Any>()
            spec.select.forEachIndexed { i, s ->
                val value = s.expression.evalGroup(unit)
                if (value != null && value !== Missing) values[names[i]] = value
            }
            Result(values)
        })
    }

    override fun toString() = "Query$spec"
}

class From internal constructor(spec: QuerySpec) : AbstractQuery(spec) {
    fun where(expression: Expression) = Where(spec.copy(where = expression))
    fun groupBy(vararg expressions: Expression) = GroupBy(spec.copy(groupBy = expressions.toList()))
    fun orderBy(vararg orderings: Ordering) = OrderBy(spec.copy(orderBy = orderings.toList()))
}

class Where internal constructor(spec: QuerySpec) : AbstractQuery(spec) {
    fun groupBy(vararg expressions: Expression) = GroupBy(spec.copy(groupBy = expressions.toList()))
    fun orderBy(vararg orderings: Ordering) = OrderBy(spec.copy(orderBy = orderings.toList()))
}

class GroupBy internal constructor(spec: QuerySpec) : AbstractQuery(spec) {
    fun orderBy(vararg orderings: Ordering) = OrderBy(spec.copy(orderBy = orderings.toList()))
}

class OrderBy internal constructor(spec: QuerySpec) : AbstractQuery(spec)

/**
 * Here the list can be iterated and read any number of times; Couchbase Lite's ResultSet is
 * single-pass, so allResults() after iterating returns only the rows not yet read.
 */
class ResultSet internal constructor(private val results: List<Result>) : Iterable<Result> {
    fun allResults(): List<Result> = results.toList()
    override fun iterator() = results.iterator()
}

/** One row: selected values by key (missing and null values are left out). */
class Result internal constructor(private val values: Map<String, Any>) {
    /** A fresh deep copy; nested values are plain List/Map. */
    fun toMap(): Map<String, Any> = values.mapValuesTo(LinkedHashMap()) { plain(it.value)!! }

    override fun toString() = values.toString()
}
