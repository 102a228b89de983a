/*
 * Wraps a named Couchbase Lite database behind a map-based document interface: documents go in and
 * come out as key-value maps, with "id" and "sequence" added on the way out and removed on the way
 * in. The database opens lazily, and the init block triggers that opening while it builds the
 * index. Change listeners are tracked by a random token, which links the Couchbase listener token
 * to that listener's own executor so both can be released together. Queries are assembled from a
 * QueryType and wrapped in DBQuery for execution. Separate methods find, read and delete the old
 * SQLite file left by an earlier database layout.
 */
package com.obvarex.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.couchbase.lite.AbstractQuery
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.DatabaseChangeListener
import com.couchbase.lite.Document
import com.couchbase.lite.DocumentChangeListener
import com.couchbase.lite.Expression
import com.couchbase.lite.Function
import com.couchbase.lite.IndexBuilder
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.LogDomain
import com.couchbase.lite.LogLevel
import com.couchbase.lite.Meta
import com.couchbase.lite.MutableDocument
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.Select
import com.couchbase.lite.SelectResult
import com.couchbase.lite.ValueIndexItem
import com.obvarex.entity.SelectKeys
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import java.io.File
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AppDatabase(private val name: String, val syncURL: String, private val isDebug: Boolean, val context: Any? = null): com.obvarex.entity.db.Database {

    // Database
    val database: com.couchbase.lite.Database by lazy {
        Log.i(Tag.DB, "Creating DB on thread ${Thread.currentThread().name}")
        com.couchbase.lite.Database(name)
    }
    init {

        // Couchbase's console log settings are global to the process, so debug mode affects every
        // database, not just this one; they are set before createIndexes opens the database.
        if (isDebug) {
            com.couchbase.lite.Database.log.console.domains = LogDomain.ALL_DOMAINS
            com.couchbase.lite.Database.log.console.level = LogLevel.VERBOSE
        }
        // Runs before the listeners and executors maps below are assigned, because property
        // initializers and init blocks run in source order, so createIndexes must not touch either
        // map.
        createIndexes()
    }

    /**
     * Both maps share the same UUID keys, one entry each per registered listener, and are always
     * added to and removed from together.
     */
    private val listeners: MutableMap<String, ListenerToken> = mutableMapOf()
    private val executors: MutableMap<String, ExecutorService> = mutableMapOf()

    private fun createIndexes() {
        try {
            // Create DB indexes
            database.createIndex(
                "TypePhotoEventAlbumIndex",
                IndexBuilder.valueIndex(
                    ValueIndexItem.property("type"),
                    ValueIndexItem.property("event"),
                    ValueIndexItem.property("album")
                )
            )
        } catch (e:CouchbaseLiteException) {
            // Index failure is logged but not rethrown, so construction still succeeds and queries
            // simply run without the index.
            RLog.e(Tag.DB, "Failed to create indexes ${e.message}")
        }
    }

    /*
    ****************
    Change Listeners

    Couchbase DatabaseChangeListener and DocumentChangeListener
     */
    fun addDocumentChangeListener(docId: String, changed: (com.obvarex.entity.db.DocumentChange) -> Unit): String {
        val listener = DocumentChangeListener {
            changed(com.obvarex.entity.db.DocumentChange(it.documentID))
        }
        // Each listener gets its own new single-thread executor, so callbacks for one listener
        // arrive in order. That executor is shut down when the listener is removed.
        val executor = Executors.newSingleThreadExecutor()
        // Listens only to the given document ID; the callback passes on only the changed
        // document's ID.
        val listenerToken = database.addDocumentChangeListener(docId, executor, listener)
        // The returned token is a random UUID rather than the Couchbase token, so callers need
        // only a String to remove the listener later.
        val token = UUID.randomUUID().toString()
        listeners[token] = listenerToken
        executors[token] = executor

        return token
    }
    fun addChangeListener(changed: (com.obvarex.entity.db.DatabaseChange) -> Unit): String {
        val listener = DatabaseChangeListener {
            changed(com.obvarex.entity.db.DatabaseChange(it.documentIDs))
        }
        // Same token and executor bookkeeping as addDocumentChangeListener, but for changes to any
        // document; each callback carries the list of changed IDs.
        val executor = Executors.newSingleThreadExecutor()
        val listenerToken = database.addChangeListener(executor, listener)
        val token = UUID.randomUUID().toString()
        listeners[token] = listenerToken
        executors[token] = executor

        return token
    }
    /**
     * An unknown or already removed token does nothing: both map lookups return null and nothing
     * is called.
     */
    fun removeChangeListener(token: String) {

        val listenerToken = listeners.remove(token)
        if (listenerToken != null) {
            database.removeChangeListener(listenerToken)
        }
        // shutdown() lets callbacks already queued on the executor finish; it does not interrupt
        // them.
        executors.remove(token)?.shutdown()
    }

    /*
    Documents
     */
    private fun toAllKeysMap(document: Document): MutableMap<String,Any?> {
        // necessary because couchbase will not include the sequence and id in toMap
        val dict: MutableMap<String,Any?> = document.toMap()
        // These writes replace any stored properties that are also named "sequence" or "id".
        dict["sequence"] = document.sequence
        dict["id"] = document.id
        return dict
    }
    /**
     * Reverses toAllKeysMap: for example {"id":"a1","sequence":4,"type":"photo"} becomes a
     * MutableDocument with ID "a1" and body {"type":"photo"}.
     */
    private fun documentFromMap(doc: Map<String, Any?>): MutableDocument? {
        val dict = doc.toMutableMap()

        val id = dict["id"]
        var idStr: String? = null
        if (id is String) {
            idStr = id
        }
        // An empty input map yields null, which save turns into a null result without touching the
        // database.
        if (doc.isEmpty()) {
            return null
        }
        dict.remove("id")
        dict.remove("sequence")
        // A missing, non-String or empty "id" leads to the ID-less constructor, so Couchbase
        // assigns a new ID and a save creates a new document.
        return if (idStr != null && idStr.isNotEmpty()) MutableDocument(idStr, dict) else MutableDocument(dict)
    }
    override fun getDocument(docId: String): Map<String, Any?>? {
        val doc = database.getDocument(docId)
        if (doc != null) {
            return toAllKeysMap(doc)
        }
        return null
    }
    override fun save(doc: Map<String, Any?>): Map<String, Any?>? {
        Log.i(Tag.DB, "Saving doc on thread ${Thread.currentThread().name}")
        val document = documentFromMap(doc) ?: return null
        try {
            database.save(document)
            // The returned map is built from the document object that was just saved, so it
            // contains the ID that was used, including a newly generated one.
            return toAllKeysMap(document)
        } catch (e:Exception) {
            RLog.e(Tag.DB, "save error doc: $doc error: ${e.message}")
        }
        return null
    }
    /**
     * Returns false both when no document has that ID and when the delete throws.
     */
    override fun delete(docId: String): Boolean {
        Log.i(Tag.DB, "delete docId: $docId on thread ${Thread.currentThread().name}")

        val doc = database.getDocument(docId)
        var deleted = false
        if (doc != null) {
            try {
                database.delete(doc)
                deleted = true
            } catch (e:CouchbaseLiteException) {
                RLog.e(Tag.DB, "delete docId: $docId error: ${e.message}")
            }
        }
        return deleted
    }
    /**
     * Unlike delete, purge removes the document locally without recording a deletion; returns true
     * only when no exception was thrown.
     */
    fun purge(docId: String): Boolean {
        Log.i(Tag.DB, "purge docId: $docId on thread ${Thread.currentThread().name}")

        try {
            database.purge(docId)
            return true
        } catch (e:CouchbaseLiteException) {
            RLog.e(Tag.DB, "purge docId: $docId error: ${e.message}")
        }
        return false
    }

    /*
    ****************
    Couchbase Query
     */
    fun getQuery(queryType: QueryType): DBQuery {
        val from = select(queryType).from(DataSource.database(database))
        val abstractQuery = from.where(queryType)
        // groupBy may return null for query types that have no grouping.
        val groupBy = abstractQuery.let { it.groupBy(queryType) }
        // Ordering goes on the grouped query when there is one, otherwise directly on the filtered
        // query.
        val orderByQuery = if (groupBy == null) {
            abstractQuery.let { it.orderBy(queryType) }
        } else {
            groupBy.let { it.orderBy(queryType) }
        }
        // Picks the most complete stage that exists: ordered, else grouped, else only filtered.
        // For example, with no grouping and no ordering, the query from where is used unchanged.
        var query:AbstractQuery = abstractQuery
        if (orderByQuery != null) {
            query = orderByQuery
        } else if (groupBy != null) {
            query = groupBy
        }
        return DBQuery(query)
    }

    /*
    Query selects
     */
    private fun select(queryType: QueryType): Select {
        var selectResults: MutableList<SelectResult>
        when (queryType) {
            is QueryType.Fetch -> {
                // Fetch rows always carry id, sequence and type, followed by each requested key in
                // order; a key repeated in keys is selected twice.
                selectResults = mutableListOf<SelectResult>(
                    SelectResult.expression(Meta.id),
                    SelectResult.expression(Meta.sequence),
                    SelectResult.property("type"))
                queryType.keys.forEach { selectResults.add(SelectResult.property(it)) }
            }
            is QueryType.FetchCount -> {
                // Yields a single row with one "count" column.
                selectResults = mutableListOf<SelectResult>(
                    SelectResult.expression(Function.count(Expression.all())).`as`("count")
                )
            }
            is QueryType.FetchEvent -> {
                selectResults = mutableListOf<SelectResult>(
                    SelectResult.expression(Meta.id),
                    SelectResult.expression(Meta.sequence),
                    SelectResult.property("type")
                )
                // The same fixed columns as Fetch, but the extra properties come from
                // SelectKeys.event instead of the caller.
                SelectKeys.event.forEach { selectResults.add(SelectResult.property(it)) }
            }
            QueryType.FetchAllEventsPhotoCounts -> {
                // One row per group, holding the event value, its row count as photoCount and the
                // largest s3FileName by value comparison, one representative file name per group.
                selectResults = mutableListOf(
                    SelectResult.property("event"),
                    SelectResult.expression(
                        Function.count(
                            Expression.all()
                        )
                    ).`as`("photoCount"),
                    SelectResult.expression(Function.max(Expression.property("s3FileName"))).`as`("s3FileName")
                )
            }
            is QueryType.FetchAllAlbumPhotoCounts -> {
                // Same shape as the event counts, keyed by album instead of event.
                selectResults = mutableListOf(
                    SelectResult.property("album"),
                    SelectResult.expression(
                        Function.count(
                            Expression.all()
                        )
                    ).`as`("photoCount"),
                    SelectResult.expression(Function.max(Expression.property("s3FileName"))).`as`("s3FileName")
                )
            }
        }

        val arr = selectResults.toTypedArray()

        return QueryBuilder.select(* arr)
    }

    /*
    Legacy Migrations
     */
    override fun doesLagacyDBExists(): Boolean {
        // Throws if context is null or is not an Android Context.
        val context = this.context as Context
        Log.i(Tag.Migrations, "doesLagacyDBExists called")
        // Checks for the old SQLite file at filesDir/obvarex.cblite2/db.sqlite3, the same path the
        // other legacy methods use.
        val oldDBPath = context.filesDir.absolutePath + "/${"obvarex"}.cblite2/db.sqlite3"
        val dbFile = File(oldDBPath)

        return dbFile.exists()
    }
    fun getLegacyFavorites(): List<String>? {
        if (Thread.currentThread().name == "main") run {
        }
        val dbName = "obvarex"
        val context = this.context as Context
        val oldDBPath = context.filesDir.absolutePath + "/${dbName}.cblite2/db.sqlite3"

        val dbFile = File(oldDBPath)
        if (!dbFile.exists()) {
            Log.i(Tag.Migrations, "old db does not exist at $oldDBPath. no migration needed")
            // Null means no legacy file, while an empty list means the file exists but gave no
            // rows.
            return null
        }
        Log.i(Tag.Migrations, "opening db at path $oldDBPath")
        var db: SQLiteDatabase? = null
        try {
            var jsons = mutableListOf<String>()
            // Opened read-write although this method only reads it.
            db = SQLiteDatabase.openDatabase(oldDBPath, null, SQLiteDatabase.OPEN_READWRITE)
            Log.i(Tag.Migrations, "getLegacyFavorites $db")
            // Reads every row of the localdocs table with all columns and no filter or ordering.
            val cursor = db.query("localdocs", null, null, null, null, null, null)
            cursor?.use {
                while (it.moveToNext()) {
                    val columnIndex = it.getColumnIndex("json")
                    // The column index is the same for every row, so a table without a "json"
                    // column produces an empty list.
                    if (columnIndex == -1) {
                        continue
                    }
                    val json = it.getBlob(columnIndex)
                    // Each blob is decoded as UTF-8 and passed on as a raw JSON string; it is not
                    // parsed here.
                    val jsonString = json.toString(Charsets.UTF_8)

                    Log.i(Tag.Migrations, "json: $jsonString")
                    jsons.add(jsonString)
                }
                Log.i(Tag.Migrations, "cursor done")
                it.close()
            } ?: run {
                Log.i(Tag.Migrations, "cursor null")
            }
            // The database handle is closed in the finally block.
            return jsons
        } catch (e: Exception) {
            RLog.e(Tag.DB, "exception reading legacy favorites ${e.message}")
            // Any failure, including opening or reading the file, yields null, the same result as
            // a missing file.
            return null
        } finally {
            db?.close()
        }
    }
    fun removeLegacyDatabase() {
        // Remove legacy DB
        try {
            if (Thread.currentThread().name == "main") run {
            }
            val dbName = "obvarex"
            val context = this.context as Context
            val oldDBPath = context.filesDir.absolutePath + "/${dbName}.cblite2/db.sqlite3"
            val dbFile = File(oldDBPath)
            if (!dbFile.exists()) {
                return
            }
            Log.i(Tag.Migrations, "removing db at path $oldDBPath")
            // Only the db.sqlite3 file is deleted; the enclosing .cblite2 directory stays, and the
            // delete result is not checked.
            dbFile.delete()
        } catch (e: Exception) {
        }
    }
}
