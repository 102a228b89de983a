// Stand-in for Couchbase Lite 2.x (com.couchbase.lite), written for this project: not Couchbase code.
// A pull-only replicator that polls a Sync-Gateway-like `GET <db url>/_changes` over HTTP(S) and
// applies what it gets to the local Database, with only the members the app calls.
package com.couchbase.lite

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

/**
 * Unlike Couchbase Lite, which replicates over a WebSocket connection and pushes as well as pulls,
 * this replicator only pulls: the default PUSH_AND_PULL type pulls alone and PUSH fails with 501.
 * Each start() makes a Run whose stopped flag stop() sets. Its thread loops over fetch() for one
 * _changes request, apply() to write through Database.applyPulled and tell document listeners, and
 * emit() to set status and tell change listeners, then sleeps until the next poll. The continuous
 * checkpoint lives only in this object's memory, not in the database as Couchbase Lite keeps it.
 */
abstract class Endpoint internal constructor()

/** A `ws://` or `wss://` database URL, reached as `http://` or `https://`. */
class URLEndpoint(val url: URI) : Endpoint() {
    override fun toString() = "URLEndpoint{$url}"
}

abstract class Authenticator internal constructor()

class SessionAuthenticator @JvmOverloads constructor(
    val sessionID: String,
    val cookieName: String = "SyncGatewaySession"
) : Authenticator()

abstract class AbstractReplicatorConfiguration internal constructor(val database: Database, val target: Endpoint) {
    enum class ReplicatorType { PUSH_AND_PULL, PUSH, PULL }

    var replicatorType: ReplicatorType = ReplicatorType.PUSH_AND_PULL
    var isContinuous: Boolean = false
    var authenticator: Authenticator? = null
    var channels: List<String>? = null
    var documentIDs: List<String>? = null
}

class ReplicatorConfiguration(database: Database, target: Endpoint) : AbstractReplicatorConfiguration(database, target)

abstract class AbstractReplicator internal constructor() {
    enum class ActivityLevel { STOPPED, OFFLINE, CONNECTING, IDLE, BUSY }

    class Status internal constructor(val activityLevel: ActivityLevel, val error: CouchbaseLiteException?) {
        override fun toString() = "Status{$activityLevel, $error}"
    }
}

class ReplicatorChange internal constructor(val replicator: Replicator, val status: AbstractReplicator.Status)

class ReplicatedDocument internal constructor(val id: String, val error: CouchbaseLiteException?)

class DocumentReplication internal constructor(
    val replicator: Replicator,
    val isPush: Boolean,
    val documents: List<ReplicatedDocument>
)

fun interface ReplicatorChangeListener {
    fun changed(change: ReplicatorChange)
}

fun interface DocumentReplicationListener {
    fun replication(replication: DocumentReplication)
}

/**
 * Pulls with one background thread per run. Every event is delivered on that thread, after start()
 * has returned. One-shot: CONNECTING, BUSY, (document batches), STOPPED with an error on failure.
 * Continuous: CONNECTING, BUSY, IDLE, then a poll every [POLL_MS] (BUSY, IDLE when something came),
 * OFFLINE while the server is unreachable (it keeps trying), STOPPED with the error on 401/403.
 */
class Replicator(val config: ReplicatorConfiguration) : AbstractReplicator() {

    private class Run {
        @Volatile var stopped = false
        var thread: Thread? = null
    }

    private class HttpStatusException(val status: Int) : IOException("HTTP $status")

    private class Change(val id: String, val body: Map<String, Any?>?)

    private val changeListeners = ConcurrentHashMap<ListenerToken, ReplicatorChangeListener>()
    private val documentListeners = ConcurrentHashMap<ListenerToken, DocumentReplicationListener>()
    @Volatile
    private var current: Run? = null

    /** The continuous pull's checkpoint; a one-shot pull always starts from 0. */
    private var lastSequence = 0L

    @Volatile
    var status = Status(ActivityLevel.STOPPED, null)
        private set

    fun addChangeListener(listener: ReplicatorChangeListener) = ListenerToken().also { changeListeners[it] = listener }

    fun addDocumentReplicationListener(listener: DocumentReplicationListener) =
        ListenerToken().also { documentListeners[it] = listener }

    /** Removes a change or a document replication listener. */
    fun removeChangeListener(token: ListenerToken) {
        changeListeners.remove(token)
        documentListeners.remove(token)
    }

    @Synchronized
    fun start() {
        if (current?.stopped == false) return
        val run = Run()
        current = run
        run.thread = Thread({ pull(run) }, "cbl-standin-replicator").apply { isDaemon = true }
        run.thread?.start()
    }

    /** Ends the running pull, which then reports STOPPED without an error. */
    @Synchronized
    fun stop() {
        current?.let {
            it.stopped = true
            it.thread?.interrupt()
        }
    }

    private fun pull(run: Run) {
        var error: CouchbaseLiteException? = null
        // The configuration is read live on every poll, so changing it mid-run takes effect,
        // whereas Couchbase Lite copies the configuration when the Replicator is created.
        var since = if (config.isContinuous) lastSequence else 0L
        var first = true
        var offline = false
        emit(run, ActivityLevel.CONNECTING, null)
        // Connecting takes a moment, as with a real server; callers subscribe right after start().
        pause(CONNECT_MS)
        while (!run.stopped) {
            try {
                if (config.replicatorType == AbstractReplicatorConfiguration.ReplicatorType.PUSH) {
                    throw CouchbaseLiteException("push is not supported by this stand-in", 501)
                }
                val (changes, lastSeq) = fetch(since)
                if (run.stopped) break
                val news = first || offline || changes.isNotEmpty()
                if (news) emit(run, ActivityLevel.BUSY, null)
                if (changes.isNotEmpty()) apply(changes)
                since = lastSeq
                if (config.isContinuous) lastSequence = lastSeq else break
                if (news) emit(run, ActivityLevel.IDLE, null)
                first = false
                offline = false
            } catch (e: Exception) {
                if (run.stopped) break
                val status = (e as? HttpStatusException)?.status
                val fatal = !config.isContinuous || e is CouchbaseLiteException || (status != null && status < 500)
                if (fatal) {
                    error = e as? CouchbaseLiteException ?: CouchbaseLiteException(
                        "pull from ${config.target} failed: ${e.message}", status ?: NETWORK_ERROR, e)
                    break
                }
                Database.log.console.log(LogLevel.WARNING, LogDomain.REPLICATOR, "offline: $e")
                if (!offline) emit(run, ActivityLevel.OFFLINE, null)
                offline = true
            }
            pause(POLL_MS)
        }
        synchronized(this) { if (current === run) current = null }
        emit(run, ActivityLevel.STOPPED, error)
    }

    private fun pause(millis: Long) {
        try {
            Thread.sleep(millis)
        } catch (e: InterruptedException) {
            // stop() interrupts; the loop checks the run's flag.
        }
    }

    /** One `_changes` request: the changes and the server's last_seq. */
    private fun fetch(since: Long): Pair<List<Change>, Long> {
        val base = (config.target as URLEndpoint).url.toString().trimEnd('/')
            .replaceFirst(Regex("^ws(s?):", RegexOption.IGNORE_CASE), "http$1:")
        val query = StringBuilder("since=$since")
        config.channels?.let { query.append("&channels=").append(it.joinToString(",") { c -> URLEncoder.encode(c, "UTF-8") }) }
        config.documentIDs?.let { query.append("&doc_ids=").append(it.joinToString(",") { d -> URLEncoder.encode(d, "UTF-8") }) }
        val connection = URL("$base/_changes?$query").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 30_000
            connection.setRequestProperty("Accept", "application/json")
            (config.authenticator as? SessionAuthenticator)?.let {
                connection.setRequestProperty("Cookie", "${it.cookieName}=${it.sessionID}")
            }
            val code = connection.responseCode
            if (code !in 200..299) throw HttpStatusException(code)
            val root = Json.parseToJsonElement(connection.inputStream.bufferedReader().use { it.readText() }).jsonObject
            val results = root["results"]?.jsonArray.orEmpty().map { it.jsonObject }
            val changes = results.map { result ->
                val id = result["id"]!!.jsonPrimitive.content
                val deleted = result["deleted"]?.jsonPrimitive?.booleanOrNull == true
                val doc = result["doc"] as? JsonObject
                val body = doc?.let { plainMap(fromJson(it) as Map<*, *>) }?.apply { remove("_id"); remove("_rev"); remove("_deleted") }
                Change(id, if (deleted) null else body ?: emptyMap())
            }
            val lastSeq = root["last_seq"]?.jsonPrimitive?.longOrNull
                ?: results.mapNotNull { it["seq"]?.jsonPrimitive?.longOrNull }.maxOrNull() ?: since
            return changes to lastSeq
        } finally {
            connection.disconnect()
        }
    }

    /** Saves or deletes the pulled documents locally (new sequences, database listeners fire). */
    private fun apply(changes: List<Change>) {
        val error = try {
            config.database.applyPulled(changes.map { it.id to it.body })
            null
        } catch (e: CouchbaseLiteException) {
            e
        }
        val replication = DocumentReplication(this, false, changes.map { ReplicatedDocument(it.id, error) })
        documentListeners.values.forEach { listener -> guard { listener.replication(replication) } }
    }

    private fun emit(run: Run, level: ActivityLevel, error: CouchbaseLiteException?) {
        val status = Status(level, error)
        if (current === run || current == null) this.status = status
        Database.log.console.log(if (error == null) LogLevel.VERBOSE else LogLevel.ERROR, LogDomain.REPLICATOR, "$status")
        val change = ReplicatorChange(this, status)
        changeListeners.values.forEach { listener -> guard { listener.changed(change) } }
    }

    private inline fun guard(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            Database.log.console.log(LogLevel.ERROR, LogDomain.LISTENER, "listener failed: $e")
        }
    }

    override fun toString() = "Replicator{${config.target}, channels=${config.channels}, docIds=${config.documentIDs}}"

    companion object {
        private const val CONNECT_MS = 100L
        private const val POLL_MS = 500L
        private const val NETWORK_ERROR = 5000
    }
}
