// Stand-in for the app's REST API (https://api.photoapp.example/v1, served here under /v1) and for
// its face-search service: every endpoint of gaps/api.md §1b, working on the shared Store.
package standin.backend

import kotlinx.serialization.json.*
import java.io.ByteArrayInputStream
import java.time.Instant
import java.time.ZoneOffset
import javax.imageio.ImageIO

class RestApi(private val s: Store) {

    /** Called with the Store lock held; [name] is the path after /v1 without slashes. */
    fun handle(name: String, r: Req): Reply = when ("${r.method} $name") {
        "POST register" -> {
            val (uid, sid) = s.register(r.need("auth-type"), r.need("token"), r.header("name"))
            Reply.json(obj("userId" to uid, "sessionId" to sid))
        }
        "GET eventcode_to_docid" -> {
            val ev = s.eventByCode(r.q("eventcode")) ?: throw HttpError(404, "no event with that code")
            Reply.json(obj("docId" to ev.id))
        }
        "PUT assign_event_hashid" -> {
            val ev = ownedEvent(auth(r), r.q("eventDocId"))
            val hash = r.q("hashId").trim().lowercase()
            if (hash.isEmpty()) throw HttpError(400, "empty hashId")
            val other = s.eventByCode(hash)
            if (other != null && other.id != ev.id) throw HttpError(409, "hashId taken")
            s.update(ev.id, "hashId" to hash); Reply.ok()
        }
        "POST create_event" -> createEvent(auth(r), r.json().jsonObject)
        "PUT edit_event_name" -> {
            val ev = ownedEvent(auth(r), r.q("eventDocId"))
            s.update(ev.id, "name" to r.q("newName")); Reply.ok()
        }
        "PUT open_close_event" -> {
            val ev = ownedEvent(auth(r), r.need("eventDocId"))
            val closed = when (r.need("action")) { "open" -> false; "close" -> true; else -> throw HttpError(400, "bad action") }
            s.update(ev.id, "isPhotographerDeleted" to closed); Reply.ok()
        }
        "PUT set_event_cover" -> {
            val photo = photoOf(auth(r), r.q("photoDocId"))
            s.update(photo.body.str("event")!!, "coverPhotoS3Key" to s3Key(photo)); Reply.ok()
        }
        "PUT archive_event" -> {
            val ev = ownedEvent(auth(r), r.q("eventDocId"))
            s.update(ev.id, "isArchived" to true); Reply.ok()
        }
        "POST admin_permission" -> adminPermission(auth(r), r)
        "POST create_album" -> {
            val uid = auth(r)
            val ev = ownedEvent(uid, r.need("eventDocId"))
            val albumId = newAlbum(ev, uid, r.need("albumName"))
            s.update(ev.id, "albumsOrder" to ev.body.strings("albumsOrder") + albumId)
            Reply.json(obj("id" to albumId))
        }
        "PUT edit_album_name" -> {
            val album = albumOf(auth(r), r.q("albumDocId"))
            s.update(album.id, "name" to r.q("newName")); Reply.ok()
        }
        "PUT set_album_cover" -> {
            val photo = photoOf(auth(r), r.q("photoDocId"))
            val album = s.doc(photo.body.str("album"), "Album") ?: throw HttpError(404, "photo has no album")
            s.update(album.id, "coverPhotoS3Key" to s3Key(photo)); Reply.ok()
        }
        "PUT delete_album" -> {
            val uid = auth(r)
            val ev = ownedEvent(uid, r.q("eventDocId"))
            val album = albumOf(uid, r.q("albumDocId"))
            if (album.body.str("event") != ev.id) throw HttpError(400, "album not in event")
            deletePhotos(s.docsOf("Photo").filter { it.body.str("album") == album.id })
            s.delete(album.id)
            s.update(ev.id, "albumsOrder" to ev.body.strings("albumsOrder") - album.id); Reply.ok()
        }
        "PUT delete_photo" -> {
            deletePhotos(listOf(photoOf(auth(r), r.q("photoDocId")))); Reply.ok()
        }
        "PUT delete_photos" -> {
            val uid = auth(r)
            deletePhotos(ids(r).map { photoOf(uid, it) }); Reply.ok()
        }
        "PUT move_photos" -> {
            val uid = auth(r)
            val to = albumOf(uid, r.need("toAlbumDocId"))
            for (p in ids(r).map { photoOf(uid, it) }) {
                if (p.body.str("event") != to.body.str("event")) throw HttpError(400, "album of another event")
                s.update(p.id, "album" to to.id, "updatedAt" to now())
            }
            Reply.ok()
        }
        "POST filter_dup_photos" -> {
            val ev = uploadableEvent(auth(r), r.need("eventDocId"))
            val uploaded = s.docsOf("Photo").filter { it.body.str("event") == ev.id }.mapNotNull { it.body.str("uniqueId") }.toSet()
            Reply.json(toJson(ids(r).filter { it !in uploaded }))
        }
        "POST upload_photos" -> uploadPhoto(auth(r), r)
        "POST create_push_newphotos" -> {
            val uid = auth(r)
            val b = r.json().jsonObject
            s.pushes += b.with("userId" to uid, "createdAt" to now()); Reply.ok()
        }
        "POST update_favorite" -> {
            val set = s.favorites.getOrPut(r.need("email").lowercase()) { LinkedHashSet() }
            if (r.need("isFavorite") == "true") set.addAll(ids(r)) else set.removeAll(ids(r).toSet())
            Reply.ok()
        }
        "POST migrate_legacy_favorites" -> {
            s.favorites.getOrPut(r.need("email").lowercase()) { LinkedHashSet() }.addAll(ids(r)); Reply.ok()
        }
        "GET favorites" -> {
            val byAlbum = favoritePhotos(r.q("email"), r.q("eventDocId")).groupBy { it.body.str("album") ?: "" }
            Reply.json(JsonObject(byAlbum.mapValues { (_, ps) -> JsonArray(ps.map { photoJson(it) }) }))
        }
        "POST share_favorites" -> {
            val email = r.need("fromUser")
            val eventId = r.need("eventDocId")
            if (favoritePhotos(email, eventId).isEmpty()) throw HttpError(401, "no favorites to share")
            s.sharedFavorites += obj("email" to email, "eventDocId" to eventId, "profileDocId" to r.header("profileDocId"), "createdAt" to now())
            Reply.ok()
        }
        "GET purchase_list" -> {
            val uid = auth(r)
            r.header("whitelabelId")?.let { s.users[uid]?.whitelabelId = it }
            Reply.json(JsonArray(s.purchases.values.filter { it.str("userId") == uid }))
        }
        "GET watermark" -> Reply.json(s.watermarks[auth(r)] ?: throw HttpError(404, "no watermark"))
        "PUT watermark" -> {
            val uid = auth(r)
            s.watermarks[uid] = r.json().jsonObject; Reply.ok()
        }
        "GET search_photos_by_faceid" -> {
            val faceId = r.need("face-id")
            val hash = s.faces[faceId] ?: throw HttpError(404, "unknown face id")
            faceResult(faceId, r.need("event-doc-id"), hash)
        }
        "POST search_photos_by_selfie" -> {
            val parts = r.parts()
            val eventId = parts["event-doc-id"]?.text ?: throw HttpError(400, "missing event-doc-id")
            val bytes = parts["file"]?.bytes ?: throw HttpError(400, "missing file")
            // Any image that ImageIO can decode counts as having a face, so only undecodable bytes
            // (or a format the JDK's ImageIO cannot read) get this 500, whereas a face-search
            // service rejects a readable picture in which it finds no face.
            if (runCatching { ImageIO.read(ByteArrayInputStream(bytes)) }.getOrNull() == null)
                throw HttpError(500, "no face in input image")
            val faceId = s.newId("face")
            s.faces[faceId] = faceOf(bytes)
            faceResult(faceId, eventId, s.faces[faceId]!!)
        }
        "POST upsert_device" -> {
            val b = r.json().jsonObject
            s.devices[b.str("docId") ?: s.newId("device")] = b; Reply.ok()
        }
        "POST upsert_journey" -> {
            for (j in r.json().jsonArray) s.journeys[j.jsonObject.str("docId") ?: s.newId("journey")] = j
            Reply.ok()
        }
        else -> throw HttpError(404, "no endpoint ${r.method} /v1/$name")
    }

    // ---- auth and lookups ---------------------------------------------------------------------

    /** The A headers: `userId` plus `Cookie: SyncGatewaySession=<sid>` of a live session of that user. */
    private fun auth(r: Req): String {
        val uid = r.header("userId")
        if (uid == null || r.sessionId == null || s.sessions[r.sessionId] != uid) throw HttpError(401, "Unauthorized")
        return uid
    }

    private fun event(id: String?) = s.doc(id, "Event") ?: throw HttpError(404, "no event $id")

    private fun isOwner(uid: String, ev: Doc) = ev.body.str("userId") == uid || uid in ev.body.strings("owners")

    private fun ownedEvent(uid: String, id: String?): Doc =
        event(id).also { if (!isOwner(uid, it)) throw HttpError(403, "not an owner of this event") }

    /** Not closed by its photographer, and owner, open event, or an accepted upload permission (as the app's canIUpload, plus permissions). */
    private fun uploadableEvent(uid: String, id: String?): Doc {
        val ev = event(id)
        if (ev.body.str("isPhotographerDeleted") in TRUE) throw HttpError(403, "event closed")
        val permitted = s.docsOf("Permission").any {
            it.body.str("event") == ev.id && it.body.str("userId") == uid && it.body.int("state") == ACCEPTED
        }
        if (!isOwner(uid, ev) && ev.body.str("isOpen") !in TRUE && !permitted) throw HttpError(403, "not allowed to upload")
        return ev
    }

    private fun albumOf(uid: String, id: String?): Doc =
        (s.doc(id, "Album") ?: throw HttpError(404, "no album $id")).also { ownedEvent(uid, it.body.str("event")) }

    private fun photoOf(uid: String, id: String?): Doc {
        val p = s.doc(id, "Photo") ?: throw HttpError(404, "no photo $id")
        val ev = event(p.body.str("event"))
        if (!isOwner(uid, ev) && p.body.str("userId") != uid) throw HttpError(403, "not allowed")
        return p
    }

    private fun ids(r: Req): List<String> = (r.json() as? JsonArray ?: throw HttpError(400, "expected a JSON array"))
        .map { it.jsonPrimitive.content }

    private fun s3Key(photo: Doc) = "${photo.body.str("event")}/${photo.body.str("s3FileName")}"

    private fun photoJson(p: Doc) = JsonObject(p.body - "type" + ("id" to JsonPrimitive(p.id)) + ("sequence" to JsonPrimitive(p.seq.toString())))

    private fun favoritePhotos(email: String, eventId: String) =
        (s.favorites[email.lowercase()] ?: emptySet<String>()).mapNotNull { s.doc(it, "Photo") }.filter { it.body.str("event") == eventId }

    // ---- jobs ---------------------------------------------------------------------------------

    private fun createEvent(uid: String, b: JsonObject): Reply {
        val name = b.str("name") ?: throw HttpError(400, "missing name")
        val purchaseId = b.str("purchaseId")
        val packageId = b.str("packageId")
        val photos: Int
        val months: Int
        var pkgId: String? = null
        if (purchaseId != null) {
            val p = s.purchases[purchaseId]?.takeIf { it.str("userId") == uid } ?: throw HttpError(400, "no purchase $purchaseId")
            val left = p.int("unusedQuantity") ?: 0
            if (left <= 0) throw HttpError(400, "purchase $purchaseId is used up")
            s.purchases[purchaseId] = p.with("unusedQuantity" to left - 1)
            photos = p.int("photos") ?: 0; months = p.int("validity") ?: 1
        } else {
            val pk = (if (packageId != null) s.doc(packageId, "Package") else s.docsOf("Package").firstOrNull { it.body.str("isFree") in TRUE })
                ?: throw HttpError(400, "no package $packageId")
            photos = pk.body.int("photos") ?: 0; months = pk.body.int("validityInMonths") ?: 1; pkgId = pk.id
        }
        val created = now()
        val expires = Instant.parse(created).atOffset(ZoneOffset.UTC).plusMonths(months.toLong()).toInstant().toString()
        val id = s.newId("ev")
        val ev = s.put(id, obj(
            "type" to "Event", "name" to name, "userId" to uid, "createdBy" to uid, "owners" to listOf(uid),
            "channel" to s.newCode(), "hashId" to s.newCode(), "whitelabelId" to (s.users[uid]?.whitelabelId ?: s.defaultWhitelabelId),
            "createdAt" to created, "expiresAt" to expires, "isOpen" to true, "isArchived" to false,
            "photoCount" to 0, "maxPhotos" to photos, "package" to pkgId,
            "purchase" to purchaseId, "facesEnabledAt" to created, "isFacesExpired" to false, "albumsOrder" to emptyList<String>(),
        ))
        val albumId = newAlbum(ev, uid, "Album 1")
        s.update(id, "albumsOrder" to listOf(albumId))
        return Reply.json(obj("id" to id))
    }

    private fun newAlbum(ev: Doc, uid: String, name: String): String {
        val id = s.newId("al")
        s.put(id, obj("type" to "Album", "name" to name, "userId" to uid, "createdAt" to now(), "event" to ev.id,
            "channel" to ev.body.str("channel"), "eventAdmins" to ev.body.strings("owners")))
        return id
    }

    private fun deletePhotos(photos: List<Doc>) {
        for (p in photos.distinctBy { it.id }) {
            val ev = s.doc(p.body.str("event"), "Event")
            s.delete(p.id)
            if (ev != null) s.update(ev.id, "photoCount" to maxOf(0, (ev.body.int("photoCount") ?: 1) - 1),
                "coverPhotoS3Key" to ev.body.str("coverPhotoS3Key")?.takeIf { it != s3Key(p) })
            s.doc(p.body.str("album"), "Album")?.let { a ->
                if (a.body.str("coverPhotoS3Key") == s3Key(p)) s.update(a.id, "coverPhotoS3Key" to null)
            }
        }
    }

    private fun uploadPhoto(uid: String, r: Req): Reply {
        val ev = uploadableEvent(uid, r.need("eventDocId"))
        val album = s.doc(r.need("albumDocId"), "Album")?.takeIf { it.body.str("event") == ev.id }
            ?: throw HttpError(404, "no album ${r.header("albumDocId")} in this event")
        val count = ev.body.int("photoCount") ?: 0
        if (count >= (ev.body.int("maxPhotos") ?: Int.MAX_VALUE)) throw HttpError(403, "event is full")
        val parts = r.parts()
        val file = parts["file"]?.bytes?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "missing file part")
        val name = parts["name"]?.text ?: "photo.jpg"
        val s3FileName = s.hex(8) + ".jpg"
        s.images[s3FileName] = file
        val created = now()
        s.put(s.newId("ph"), obj(
            "type" to "Photo", "event" to ev.id, "album" to album.id, "name" to name, "s3FileName" to s3FileName,
            "clickedAt" to (instantOf(parts["clickedAt"]?.text) ?: created), "createdAt" to created, "updatedAt" to created,
            "userId" to uid, "s3UploadCompleted" to "1", "channel" to ev.body.str("channel"), "eventAdmins" to ev.body.strings("owners"),
            "uniqueId" to parts["uniqueId"]?.text, "height" to parts["height"]?.text?.toIntOrNull(), "width" to parts["width"]?.text?.toIntOrNull(),
            "alphabetsInName" to name.replace(Regex("\\d+"), "").lowercase(),
            "numberInName" to Regex("\\d+").find(name)?.value?.toLongOrNull(),
        ))
        s.update(ev.id, "photoCount" to count + 1, "facesLastIndexedAt" to created)
        return Reply.ok()
    }

    private fun adminPermission(uid: String, r: Req): Reply {
        val ev = event(r.need("eventDocId"))
        val action = r.need("action")
        if (action == "request") {
            val existing = s.docsOf("Permission").firstOrNull { it.body.str("event") == ev.id && it.body.str("userId") == uid }
            val id = existing?.id ?: s.newId("perm")
            s.put(id, obj("type" to "Permission", "userId" to uid, "userName" to s.users[uid]?.name, "state" to PENDING,
                "permissionType" to UPLOAD_PHOTOS, "askToUser" to ev.body.str("userId"), "event" to ev.id, "createdDate" to now()))
            return Reply.json(obj("permissionDocId" to id))
        }
        val perm = s.doc(r.need("permissionDocId"), "Permission") ?: throw HttpError(404, "no permission")
        if (perm.body.str("askToUser") != uid && !isOwner(uid, ev)) throw HttpError(403, "not asked to you")
        val state = when (action) { "approve", "accept" -> ACCEPTED; "revoke", "reject", "deny" -> REJECTED; else -> throw HttpError(400, "bad action $action") }
        s.update(perm.id, "state" to state); return Reply.ok()
    }

    private fun faceResult(faceId: String, eventId: String, hash: String): Reply {
        val photos = s.docsOf("Photo").filter { p ->
            p.body.str("event") == eventId && p.body.str("s3FileName")?.let { s.image(it) }
                ?.let { runCatching { sameFace(faceOf(it), hash) }.getOrDefault(false) } == true
        }
        return Reply.json(obj("faceId" to faceId, "photos" to photos.map {
            obj("id" to it.id, "event" to it.body.str("event"), "s3FileName" to it.body.str("s3FileName"))
        }))
    }

    // A "face" is the colour at the image's centre: it survives the JPEG re-encoding that the camera
    // (EXIF written) and the app (selfie resized) put a selfie through, where its bytes don't.
    private fun faceOf(jpeg: ByteArray): String =
        ImageIO.read(ByteArrayInputStream(jpeg)).let { it.getRGB(it.width / 2, it.height / 2) and 0xffffff }.toString()

    /**
     * Matches by colour, not by person: the packed RGB ints are compared channel by channel
     * (shifts 0, 8 and 16) and agree when every channel differs by at most 12, so 0x808080 matches
     * 0x8C8080 (red off by 12) but not 0x8D8080 (off by 13), and any photo with a similar centre
     * colour is returned, whoever is in it.
     */
    private fun sameFace(a: String, b: String) = (0..16 step 8).all { shift ->
        Math.abs((a.toInt() shr shift and 0xff) - (b.toInt() shr shift and 0xff)) <= 12
    }

    private fun instantOf(v: String?): String? = v?.trim()?.let { t ->
        runCatching { Instant.parse(t).toString() }.getOrNull()
            ?: t.toLongOrNull()?.let { n -> (if (n > 100_000_000_000L) Instant.ofEpochMilli(n) else Instant.ofEpochSecond(n)).toString() }
    }

    companion object {
        const val PENDING = 1; const val ACCEPTED = 2; const val REJECTED = 3   // PermissionState ordinals
        const val UPLOAD_PHOTOS = 1                                              // PermissionType ordinal
        val TRUE = setOf("1", "true")
    }
}
