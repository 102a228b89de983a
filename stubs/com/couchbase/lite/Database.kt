// Stand-in for Couchbase Lite 2.x (com.couchbase.lite), written for this project: not Couchbase code.
// Database, documents, change listeners, logging settings and indexes, with only the members the
// app calls. Documents live in memory and in <filesDir>/<name>.standin/docs.json.
package com.couchbase.lite

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.EnumSet
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class CouchbaseLiteException @JvmOverloads constructor(
    message: String,
    val code: Int = 0,
    cause: Throwable? = null
) : Exception(message, cause)

/** Opaque handle returned by every addXxxListener, given back to removeChangeListener. */
class ListenerToken internal constructor()

class DatabaseChange internal constructor(val database: Database, val documentIDs: List<String>)
class DocumentChange internal constructor(val database: Database, val documentID: String)

fun interface DatabaseChangeListener {
    fun changed(change: DatabaseChange)
}

fun interface DocumentChangeListener {
    fun changed(change: DocumentChange)
}

/**
 * A database named [name], stored in the current Android application's filesDir (found by
 * reflection, as nothing calls CouchbaseLite.init) or, off Android, in java.io.tmpdir. Every
 * instance with the same name in the same directory shares one store, so they see each other's
 * writes and fire each other's listeners.
 */
class Database @Throws(CouchbaseLiteException::class) constructor(val name: String) {

    internal val store: Store

    init {
        require(name.isNotBlank() && '/' !in name) { "invalid database name '$name'" }
        store = Store.open(File(storageRoot(), "$name.standin"))
    }

    val path: String get() = store.dir.path

    fun getDocument(id: String): Document? = store.get(id)?.let { Document(id, it.body, it.sequence) }

    /** Creates or overwrites (last write wins); the document then shows its new sequence. */
    @Throws(CouchbaseLiteException::class)
    fun save(document: MutableDocument) {
        document.sequence = store.write(listOf(document.id to document.body)).single()
    }

    /** Leaves a tombstone: the document is gone for getDocument and queries. */
    @Throws(CouchbaseLiteException::class)
    fun delete(document: Document) {
        synchronized(store) {
            store.get(document.id) ?: throw CouchbaseLiteException("document ${document.id} not found", 404)
            document.sequence = store.write(listOf(document.id to null)).single()
        }
    }

    /** Removes every trace of the document, without a tombstone. */
    @Throws(CouchbaseLiteException::class)
    fun purge(id: String) {
        if (!store.purge(id)) throw CouchbaseLiteException("document $id not found", 404)
    }

    /** Queries scan the store, so an index changes nothing here. */
    @Suppress("UNUSED_PARAMETER")
    @Throws(CouchbaseLiteException::class)
    fun createIndex(name: String, index: Index) {
    }

    fun addChangeListener(listener: DatabaseChangeListener): ListenerToken = addChangeListener(null, listener)

    fun addChangeListener(executor: Executor?, listener: DatabaseChangeListener): ListenerToken =
        store.addListener { ids ->
            (executor ?: listenerExecutor).execute { listener.changed(DatabaseChange(this, ids)) }
        }

    fun addDocumentChangeListener(id: String, executor: Executor?, listener: DocumentChangeListener): ListenerToken =
        store.addListener { ids ->
            if (id in ids) (executor ?: listenerExecutor).execute { listener.changed(DocumentChange(this, id)) }
        }

    /** Removes a database or a document listener. */
    fun removeChangeListener(token: ListenerToken) = store.removeListener(token)

    /**
     * Applies pulled revisions: a body saves, null deletes. A revision equal to the local one and
     * the deletion of a doc that is not here change nothing, as they would in Couchbase Lite.
     */
    internal fun applyPulled(changes: List<Pair<String, Map<String, Any?>?>>) {
        synchronized(store) {
            val effective = changes.filter { (id, body) -> store.get(id).let { if (body == null) it != null else it?.body != body } }
            if (effective.isNotEmpty()) store.write(effective)
        }
    }

    override fun toString() = "Database{$name @ $path}"

    companion object {
        @JvmField
        val log = Log()
    }
}

open class Document internal constructor(val id: String, internal val body: Map<String, Any?>, sequence: Long) {
    /** Store-wide change counter of the document's latest revision (0 for an unsaved one). */
    var sequence: Long = sequence
        internal set

    /** A fresh deep copy of the properties, with nested values as plain List/Map. */
    fun toMap(): MutableMap<String, Any?> = plainMap(body)

    override fun toString() = "Document{$id@$sequence}"
}

class MutableDocument(id: String?, data: Map<String, Any?>?) : Document(id ?: UUID.randomUUID().toString(), plainMap(data), 0L) {
    constructor(data: Map<String, Any?>?) : this(null, data)
}

// Logging settings. The stand-in writes its own few messages through the console logger.

enum class LogDomain {
    DATABASE, QUERY, REPLICATOR, NETWORK, LISTENER;

    companion object {
        @JvmField
        val ALL_DOMAINS: EnumSet<LogDomain> = EnumSet.allOf(LogDomain::class.java)
    }
}

enum class LogLevel { DEBUG, VERBOSE, INFO, WARNING, ERROR, NONE }

class Log internal constructor() {
    val console = ConsoleLogger()
}

class ConsoleLogger internal constructor() {
    var domains: EnumSet<LogDomain> = EnumSet.allOf(LogDomain::class.java)
        set(value) { field = EnumSet.copyOf(value) }
    var level: LogLevel = LogLevel.WARNING

    internal fun log(level: LogLevel, domain: LogDomain, message: String) {
        if (level >= this.level && domain in domains) println("CouchbaseLite/$domain $level: $message")
    }
}

// Indexes: accepted and ignored.

abstract class Index internal constructor()

class ValueIndex internal constructor(val items: List<ValueIndexItem>) : Index()

class ValueIndexItem private constructor(val expression: Expression) {
    companion object {
        @JvmStatic
        fun property(property: String) = ValueIndexItem(Expression.property(property))
    }
}

object IndexBuilder {
    @JvmStatic
    fun valueIndex(vararg items: ValueIndexItem) = ValueIndex(items.toList())
}

// Storage

/** The app's filesDir via ActivityThread.currentApplication() (Android, Robolectric), else tmpdir. */
private fun storageRoot(): File {
    val filesDir = try {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
        app?.javaClass?.getMethod("getFilesDir")?.invoke(app) as File?
    } catch (e: Exception) {
        null
    } catch (e: LinkageError) {
        null
    }
    return filesDir ?: File(System.getProperty("java.io.tmpdir"), "couchbase-lite-standin")
}

private val listenerExecutor: Executor by lazy {
    Executors.newSingleThreadExecutor { Thread(it, "cbl-standin-listeners").apply { isDaemon = true } }
}

/** The documents of one directory: revisions by id, tombstones included, and a store-wide sequence. */
internal class Store private constructor(val dir: File) {
    class Rec(val sequence: Long, val deleted: Boolean, val body: Map<String, Any?>)

    private val file = File(dir, "docs.json")
    private val docs = TreeMap<String, Rec>()
    private var lastSequence = 0L
    private val listeners = LinkedHashMap<ListenerToken, (List<String>) -> Unit>()

    init {
        if (file.exists()) {
            try {
                val root = Json.parseToJsonElement(file.readText()).jsonObject
                lastSequence = root["lastSequence"]?.jsonPrimitive?.longOrNull ?: 0L
                root["docs"]?.jsonObject?.forEach { (id, e) ->
                    val o = e.jsonObject
                    docs[id] = Rec(
                        o["sequence"]?.jsonPrimitive?.longOrNull ?: 0L,
                        o["deleted"]?.jsonPrimitive?.booleanOrNull == true,
                        plainMap(o["body"]?.let { fromJson(it) } as Map<*, *>?)
                    )
                }
            } catch (e: Exception) {
                throw CouchbaseLiteException("cannot read ${file.path}: ${e.message}", 0, e)
            }
        }
    }

    /** The live (not deleted) revision of [id]. */
    @Synchronized
    fun get(id: String): Rec? = docs[id]?.takeIf { !it.deleted }

    /** Live documents in id order, for queries. */
    @Synchronized
    fun rows(): List<Row> = docs.mapNotNull { (id, rec) -> if (rec.deleted) null else Row(id, rec.sequence, rec.body) }

    /** Saves (body) or deletes (null) each id under a new sequence; returns the sequences. */
    @Synchronized
    fun write(changes: List<Pair<String, Map<String, Any?>?>>): List<Long> {
        val sequences = changes.map { (id, body) ->
            (++lastSequence).also { docs[id] = Rec(it, body == null, if (body == null) emptyMap() else plainMap(body)) }
        }
        changed(changes.map { it.first })
        return sequences
    }

    @Synchronized
    fun purge(id: String): Boolean = (docs.remove(id) != null).also { if (it) changed(listOf(id)) }

    @Synchronized
    fun addListener(onChange: (List<String>) -> Unit) = ListenerToken().also { listeners[it] = onChange }

    @Synchronized
    fun removeListener(token: ListenerToken) {
        listeners.remove(token)
    }

    private fun changed(ids: List<String>) {
        val distinct = ids.distinct()
        listeners.values.toList().forEach { it(distinct) }
        persist()
    }

    private fun persist() {
        val root = JsonObject(mapOf(
            "lastSequence" to JsonPrimitive(lastSequence),
            "docs" to JsonObject(docs.mapValues { (_, rec) ->
                JsonObject(mapOf(
                    "sequence" to JsonPrimitive(rec.sequence),
                    "deleted" to JsonPrimitive(rec.deleted),
                    "body" to toJson(rec.body)
                ))
            })
        ))
        try {
            dir.mkdirs()
            val tmp = File(dir, "docs.json.tmp")
            tmp.writeText(root.toString())
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
        } catch (e: Exception) {
            Database.log.console.log(LogLevel.ERROR, LogDomain.DATABASE, "cannot write ${file.path}: $e")
            throw CouchbaseLiteException("cannot write ${file.path}: ${e.message}", 0, e)
        }
    }

    companion object {
        private val stores = HashMap<String, Store>()

        @Synchronized
        fun open(dir: File): Store = stores.getOrPut(dir.canonicalPath) { Store(dir) }
    }
}

// Values: documents hold only String, Long, Double, Boolean, null, List and Map (String keys).

/** A deep copy of [value] made of the plain value types above. */
internal fun plain(value: Any?): Any? = when (value) {
    null, is String, is Boolean -> value
    is Int, is Long, is Short, is Byte -> (value as Number).toLong()
    is Number -> value.toDouble()
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to plain(it.value) }
    is Iterable<*> -> value.mapTo(ArrayList()) { plain(it) }
    is Array<*> -> value.mapTo(ArrayList()) { plain(it) }
    else -> value.toString()
}

@Suppress("UNCHECKED_CAST")
internal fun plainMap(map: Map<*, *>?): MutableMap<String, Any?> = plain(map ?: emptyMap<String, Any?>()) as MutableMap<String, Any?>

internal fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is String -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(value.map { toJson(it) })
    else -> JsonPrimitive(value.toString())
}

internal fun fromJson(element: JsonElement): Any? = when (element) {
    is JsonNull -> null
    is JsonPrimitive ->
        if (element.isString) element.content
        else element.booleanOrNull ?: element.longOrNull ?: element.doubleOrNull ?: element.content
    is JsonObject -> element.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key to fromJson(it.value) }
    is JsonArray -> element.mapTo(ArrayList()) { fromJson(it) }
}
