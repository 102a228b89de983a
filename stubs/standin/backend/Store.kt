// Stand-in for the state behind the app's three servers (REST API, sync server, image host):
// documents with sequence numbers and server-side channel routing, users, sessions, stored photo
// bytes, purchases, favorites, watermarks, face ids. Loaded from stubs/seed.json; in memory only.
package standin.backend

import kotlinx.serialization.json.*
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.imageio.ImageIO

class Doc(val id: String, var body: JsonObject, var seq: Long, var deleted: Boolean, var channels: Set<String>)

class User(val userId: String, var name: String, var whitelabelId: String)

class HttpError(val status: Int, message: String) : Exception(message)

class Store(seedFile: File) {
    val lock = Object()
    var seq = 0L
    val docs = LinkedHashMap<String, Doc>()
    val users = HashMap<String, User>()
    val tokens = HashMap<String, String>()          // "<authType>:<token>" -> userId
    val sessions = HashMap<String, String>()        // SyncGatewaySession id -> userId
    val images = HashMap<String, ByteArray>()       // s3 key (or bare s3FileName) -> JPEG bytes
    val purchases = LinkedHashMap<String, JsonObject>()
    private val purchaseTemplates = ArrayList<JsonObject>()
    val favorites = HashMap<String, LinkedHashSet<String>>()   // lower-case email -> photo doc ids
    val sharedFavorites = ArrayList<JsonObject>()
    val watermarks = HashMap<String, JsonElement>()            // userId -> WatermarkEntity
    val faces = HashMap<String, String>()                      // faceId -> the selfie's face (centre colour)
    val devices = HashMap<String, JsonElement>()
    val journeys = HashMap<String, JsonElement>()
    val pushes = ArrayList<JsonObject>()
    var defaultWhitelabelId = ""
    private var newUsersAreAdmins = false
    private val random = SecureRandom()

    init {
        require(seedFile.isFile) { "seed file not found: ${seedFile.absolutePath}" }
        val seed = Json.parseToJsonElement(seedFile.readText()).jsonObject
        val settings = seed["settings"]?.jsonObject ?: JsonObject(emptyMap())
        newUsersAreAdmins = settings.str("newUsersAreAdmins") == "true"
        seed["docs"]?.jsonArray?.forEach { el ->
            val o = el.jsonObject
            val id = o.str("id") ?: error("seed doc without id: $o")
            docs[id] = Doc(id, JsonObject(o - "id"), ++seq, false, emptySet())
        }
        defaultWhitelabelId = settings.str("defaultWhitelabelId")
            ?: docs.values.firstOrNull { it.type == "Whitelabel" }?.id ?: "wl-demo"
        seed["purchases"]?.jsonArray?.forEach { el ->
            val p = el.jsonObject
            if (p.str("userId") == null) purchaseTemplates += p else purchases[p.str("id")!!] = p
        }
        seed["users"]?.jsonArray?.forEach { el ->
            val u = el.jsonObject
            val uid = u.str("userId")!!
            users[uid] = User(uid, u.str("name") ?: uid, u.str("whitelabelId") ?: defaultWhitelabelId)
            u.str("token")?.let { tokens["${u.str("authType") ?: "0"}:$it"] = uid }
            if (docs["u:$uid"] == null) docs["u:$uid"] = Doc("u:$uid", obj("type" to "User", "userId" to uid, "name" to users[uid]!!.name), ++seq, false, emptySet())
            givePurchases(uid)
        }
        for (d in docs.values) d.channels = channelsOf(d.id, d.body)
        // Seed photos and covers get a small solid-colour JPEG each.
        for (d in docs.values) {
            val b = d.body
            when (d.type) {
                "Photo" -> b.str("s3FileName")?.let { images.getOrPut(it) { solidJpeg(it) } }
                "Profile" -> (listOfNotNull(b.str("profilePic"), b.str("coverPhoto")) +
                        ((b["portfolioImages"] as? JsonArray)?.mapNotNull { it.jsonPrimitive.contentOrNull } ?: emptyList()))
                    .forEach { images.getOrPut(it) { solidJpeg(it) } }
            }
        }
    }

    // ---- documents ----------------------------------------------------------------------------

    fun doc(id: String?, type: String? = null): Doc? =
        id?.let { docs[it] }?.takeIf { !it.deleted && (type == null || it.type == type) }

    fun docsOf(type: String) = docs.values.filter { !it.deleted && it.type == type }

    /** Creates or replaces a document: a new sequence number and freshly computed channels. */
    fun put(id: String, body: JsonObject): Doc {
        val d = docs.getOrPut(id) { Doc(id, body, 0, false, emptySet()) }
        d.body = body; d.deleted = false; d.seq = ++seq; d.channels = channelsOf(id, body)
        lock.notifyAll()
        return d
    }

    /** Tombstone: keeps the last channels so that readers of those channels see the deletion. */
    fun delete(id: String) {
        val d = docs[id] ?: return
        if (d.deleted) return
        d.deleted = true; d.seq = ++seq
        lock.notifyAll()
    }

    fun update(id: String, vararg changes: Pair<String, Any?>): Doc {
        val d = doc(id) ?: throw HttpError(404, "no document $id")
        return put(id, d.body.with(*changes))
    }

    // ---- channel rules ------------------------------------------------------------------------

    private fun brandChannels(): Set<String> = setOf("channelOpen") +
            docs.values.filter { it.type == "Whitelabel" || it.type == "Profile" }.map { it.id }

    private fun eventChannel(eventId: String?) = docs[eventId ?: ""]?.body?.str("channel")

    fun channelsOf(id: String, b: JsonObject): Set<String> = when (b.str("type")) {
        "Whitelabel", "Profile", "Package" -> brandChannels()
        "Post" -> setOf("${b.str("whitelabelId") ?: defaultWhitelabelId}-posts")
        "Event" -> setOfNotNull(b.str("channel"), id) + b.strings("owners").map { "$it-events" }
        "Album", "VideoLink" -> setOfNotNull(eventChannel(b.str("event")) ?: b.str("channel"))
        "Photo" -> (eventChannel(b.str("event")) ?: b.str("channel"))?.let { setOf(it, "$it-data") } ?: emptySet()
        "User" -> setOfNotNull(b.str("userId")?.let { "$it-data" })
        "Permission" -> setOfNotNull(b.str("userId")?.let { "$it-data" }, b.str("askToUser")?.let { "$it-data" })
        else -> emptySet()
    }

    private fun ownerOf(channel: String): String? = when {
        users.containsKey(channel) -> channel
        channel.endsWith("-data") && users.containsKey(channel.removeSuffix("-data")) -> channel.removeSuffix("-data")
        channel.endsWith("-events") && users.containsKey(channel.removeSuffix("-events")) -> channel.removeSuffix("-events")
        else -> null
    }

    /** Public channels need no session; channelLoggedIn needs any session; `<userId>…` needs that user's. */
    fun canRead(channel: String, userId: String?): Boolean = when {
        channel == "channelLoggedIn" -> userId != null
        else -> ownerOf(channel).let { it == null || it == userId }
    }

    fun changes(since: Long, channels: Set<String>?, docIds: Set<String>?, userId: String?): List<Doc> =
        docs.values.filter { d ->
            val readable = d.channels.filter { canRead(it, userId) }
            d.seq > since && readable.isNotEmpty() &&
                    (docIds == null || d.id in docIds) && (channels == null || readable.any { it in channels })
        }.sortedBy { it.seq }

    // ---- users, sessions, purchases -----------------------------------------------------------

    fun register(authType: String, token: String, name: String?): Pair<String, String> {
        val uid = tokens.getOrPut("$authType:$token") { "user-" + hex(5) }
        val user = users.getOrPut(uid) { User(uid, name ?: "User", defaultWhitelabelId).also { givePurchases(uid) } }
        if (name != null) user.name = name
        val userDoc = doc("u:$uid")
        if (userDoc == null || userDoc.body.str("name") != user.name)
            put("u:$uid", obj("type" to "User", "userId" to uid, "name" to user.name))
        if (newUsersAreAdmins) doc(user.whitelabelId, "Whitelabel")?.let { wl ->
            val chs = wl.body.strings("channels")
            if ("$uid-data" !in chs) put(wl.id, wl.body.with("channels" to chs + "$uid-data"))
        }
        val sid = hex(16)
        sessions[sid] = uid
        return uid to sid
    }

    private fun givePurchases(uid: String) = purchaseTemplates.forEach { t ->
        val id = "${t.str("id") ?: "pur"}-$uid"
        purchases[id] = t.with("id" to id, "userId" to uid)
    }

    // ---- images and helpers -------------------------------------------------------------------

    fun image(key: String): ByteArray? = images[key] ?: images[key.substringAfterLast('/')]

    fun hex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    fun newId(prefix: String) = "$prefix-" + hex(6)

    /** A short lower-case code, unique among event channels and hashIds. */
    fun newCode(): String {
        val alphabet = "abcdefghjkmnpqrstuvwxyz23456789"
        while (true) {
            val c = (1..6).map { alphabet[random.nextInt(alphabet.length)] }.joinToString("")
            if (eventByCode(c) == null && users[c] == null) return c
        }
    }

    fun eventByCode(code: String): Doc? = code.lowercase().let { c ->
        docsOf("Event").firstOrNull { it.body.str("channel")?.lowercase() == c || it.body.str("hashId")?.lowercase() == c }
    }

    private fun solidJpeg(key: String): ByteArray {
        val img = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(key.hashCode() and 0xffffff)
        g.fillRect(0, 0, 96, 96); g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "jpg", it) }.toByteArray()
    }
}

val Doc.type get() = body.str("type")

fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

fun sha256(b: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

fun JsonObject.int(key: String): Int? = str(key)?.toDoubleOrNull()?.toInt()

fun JsonObject.strings(key: String): List<String> =
    (this[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList()

fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(v.map { toJson(it) })
    else -> JsonPrimitive(v.toString())
}

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.filter { it.second != null }.associate { it.first to toJson(it.second) })

/** A copy with the given keys set; a null value removes the key. */
fun JsonObject.with(vararg changes: Pair<String, Any?>): JsonObject = JsonObject(toMutableMap().apply {
    for ((k, v) in changes) if (v == null) remove(k) else put(k, toJson(v))
})
