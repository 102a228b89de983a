// Stand-in for the three servers the app talks to, on one loopback port: the REST API under /v1
// (https://api.photoapp.example/v1), the Sync Gateway-style sync server under /sync
// (wss://sync.photoapp.example/sync, served as plain HTTP `_changes`) and the image host under /1/
// (https://images.cdn-host.example/1/none/<size>/<preset>/?key=<s3 key>).
package standin.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendServer(port: Int = 0, seed: File = File("stubs/seed.json")) {
    private val requestedPort = port
    val store = Store(seed)
    private val rest = RestApi(store)
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The port listened on; after start() the actual one (a free one when 0 was given). */
    val port: Int get() = server?.address?.port ?: requestedPort

    fun start(): BackendServer {
        val srv = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0)
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "standin-backend").apply { isDaemon = true } }
        srv.createContext("/") { ex -> serve(ex) }
        srv.executor = pool
        srv.start()
        server = srv; executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
    }

    private fun serve(ex: HttpExchange) {
        val reply = try {
            val r = Req(ex)
            when {
                r.path == "/v1" || r.path.startsWith("/v1/") ->
                    synchronized(store.lock) { rest.handle(r.path.removePrefix("/v1").trim('/'), r) }
                r.path.trimEnd('/') == "/sync" ->
                    Reply.json(synchronized(store.lock) { obj("db_name" to "sync", "update_seq" to store.seq) })
                r.path.trimEnd('/') == "/sync/_changes" && r.method == "GET" -> changes(r)
                r.path.startsWith("/1/") && r.method in setOf("GET", "HEAD") -> {
                    val bytes = synchronized(store.lock) { store.image(r.q("key")) } ?: throw HttpError(404, "no image")
                    Reply(200, "image/jpeg", bytes)
                }
                else -> throw HttpError(404, "not found: ${r.method} ${r.path}")
            }
        } catch (e: HttpError) {
            Reply.text(e.status, e.message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            Reply.text(500, e.toString())
        }
        try { send(ex, reply) } catch (_: Exception) { ex.close() }
    }

    /**
     * `GET /sync/_changes?since=&channels=a,b&doc_ids=x,y[&feed=longpoll&timeout=ms]`, optional
     * `Cookie: SyncGatewaySession=<sid>` (unknown → 401; none → public channels only).
     * One entry per changed doc (its latest revision), in sequence order; last_seq = the store's sequence.
     */
    private fun changes(r: Req): Reply {
        fun list(name: String) = r.query[name]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.toSet()?.takeIf { it.isNotEmpty() }
        val since = r.query["since"]?.toLongOrNull() ?: 0L
        val channels = list("channels")
        val docIds = list("doc_ids")
        val deadline = System.currentTimeMillis() +
                if (r.query["feed"] == "longpoll") (r.query["timeout"]?.toLongOrNull() ?: 25_000L).coerceIn(0, 60_000) else 0
        synchronized(store.lock) {
            val userId = r.sessionId?.let { store.sessions[it] ?: throw HttpError(401, "unknown session") }
            var found = store.changes(since, channels, docIds, userId)
            while (found.isEmpty() && System.currentTimeMillis() < deadline) {
                store.lock.wait(deadline - System.currentTimeMillis())
                found = store.changes(since, channels, docIds, userId)
            }
            // Unlike Sync Gateway's _changes, each entry carries the document body without
            // include_docs=true and has no changes array of revision IDs; a deleted one gets an
            // empty doc.
            val results = found.map { d ->
                obj("seq" to d.seq, "id" to d.id, "deleted" to (if (d.deleted) true else null),
                    "doc" to if (d.deleted) JsonObject(emptyMap()) else d.body)
            }
            return Reply.json(obj("results" to JsonArray(results), "last_seq" to store.seq))
        }
    }
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val seed = File(args.getOrNull(1) ?: "stubs/seed.json")
    val server = BackendServer(port, seed).start()
    println("stand-in backend on http://127.0.0.1:${server.port}  (REST /v1, sync /sync/_changes, images /1/none/<size>/<preset>/?key=)")
    Thread.currentThread().join()
}
