/*
 * Runs APIClient's calls against an in-process BackendServer seeded from stubs/seed.json, one test
 * per group of related calls. The companion object starts the server once for the class, builds
 * the client and a logged-in session lazily on first use, and stops the server after the last
 * test. Most calls are unwrapped through ok, which blocks on the Single and fails on anything but
 * Success; the error test checks the raw response type instead. All tests share one server, so
 * data written by one test stays visible to the tests that run after it.
 */
package com.obvarex.api

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.blockingGet
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthProviderType
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.Device
import com.obvarex.entity.WatermarkEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.AssignEventHashIdResult
import com.obvarex.entity.client.EventCodeToDocIdResult
import com.obvarex.entity.client.GetWatermarkResult
import com.obvarex.entity.client.JourneyReq
import com.obvarex.entity.client.SearchFacesResult
import kotlinx.datetime.LocalDateTime
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendServer
import java.io.File
import java.net.URL

/** Every call of Client through APIClient, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class APIClientTest {

    companion object {
        /**
         * Started with port 0 when the companion object is first touched; the client reads the
         * port actually bound back from server.port.
         */
        private val server = BackendServer(port = 0, seed = File("stubs/seed.json")).start()
        // Built inside the first test: Robolectric's Android environment isn't up in @BeforeClass.
        private val client by lazy { APIClient("http://127.0.0.1:${server.port}/v1", false) }
        /**
         * Logs in once with the seed's admin token; the assertion pins that token to admin-demo,
         * and the session keeps the server's session id for later authorized calls.
         */
        private val session by lazy {
            val provider = AuthProviderSession(AuthProviderType.FACEBOOK, "fb-1", "demo-admin-token", "Demo", null)
            val registered = ok(client.loginOrRegister(provider))
            assertEquals("admin-demo", registered.userId)
            AuthServerSession(registered.userId, provider, registered.sessionId)
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()

        /**
         * blockingGet waits on the calling thread, and any other response (Error, Unauthorized, …)
         * becomes an AssertionError that names it, so a test fails at the call that went wrong.
         */
        private fun <T> ok(single: Single<APIResponse<T>>): T =
            when (val r = single.blockingGet()) {
                is APIResponse.Success -> r.data
                else -> throw AssertionError("expected Success, got $r")
            }
    }

    @Test
    fun eventsAndEventCodes() {
        // Creating the event spends purchase pur-party-admin-demo, so the purchase list reports 0
        // unused afterwards.
        val eventId = ok(client.createEvent(session, "Gala", null, "pur-party-admin-demo"))
        assertEquals(0, ok(client.getPurchaseList(session, "wl-demo")).single { it.id == "pur-party-admin-demo" }.unusedQuantity)
        assertTrue(ok(client.editEventName(session, eventId, "Gala night")))
        assertTrue(ok(client.openCloseEvent(session, eventId, "close")))
        assertTrue(ok(client.openCloseEvent(session, eventId, "open")))
        assertTrue(ok(client.setEventCover(session, "ph-demo-1")))
        // "gala 24" is free and is taken; "annaben" already belongs to another event, which gives
        // AlreadyExists rather than an Error.
        assertEquals(AssignEventHashIdResult.Success, ok(client.assignEventHashId(session, eventId, "gala 24")))
        assertEquals(AssignEventHashIdResult.AlreadyExists, ok(client.assignEventHashId(session, eventId, "annaben")))
        // A code resolves back to its event id; an unknown code gives NotFound inside a Success.
        assertEquals(EventCodeToDocIdResult.Success(eventId), ok(client.eventCodeToDocId("gala 24")))
        assertEquals(EventCodeToDocIdResult.NotFound, ok(client.eventCodeToDocId("no-such-code")))
        assertTrue(ok(client.archiveEvent(session, eventId)))
    }

    @Test
    fun albumsAndPhotos() {
        // The order matters: the new album must exist before ph-demo-4 moves into it, and the
        // photos go before the album is deleted.
        val albumId = ok(client.createAlbum(session, "ev-demo-birthday", "Extra"))
        assertTrue(ok(client.editAlbumName(session, albumId, "Cake & candles")))
        assertTrue(ok(client.movePhotos(session, albumId, listOf("ph-demo-4"))))
        assertTrue(ok(client.setAlbumCover(session, "ph-demo-4")))
        assertTrue(ok(client.deletePhotos(session, listOf("ph-demo-4"))))
        assertTrue(ok(client.deleteAlbum(session, "ev-demo-birthday", albumId)))
        assertTrue(ok(client.deletePhoto(session, "ph-demo-3")))
    }

    @Test
    fun uploadAfterFilteringDuplicates() {
        // filterDuplicates returns only the ids the server lacks: seed-0001 is in the seed and
        // new-0001 is not, so the first call gives [new-0001]; once it is uploaded, the same call
        // gives an empty list.
        val ids = listOf("seed-0001", "new-0001")
        assertEquals(listOf("new-0001"), ok(client.filterDuplicates(session, "ev-demo-wedding", ids)))
        assertTrue(ok(client.uploadPhotos(session, "ev-demo-wedding", "al-demo-party", "new-0001",
            "2024-03-02T22:00:00Z", "IMG_0100.jpg", 96, 64, byteArrayOf(1, 2, 3))))
        assertEquals(emptyList<String>(), ok(client.filterDuplicates(session, "ev-demo-wedding", ids)))
        assertTrue(ok(client.createPushNewPhotos(session, "ev-demo-wedding", "al-demo-party")))
    }

    @Test
    fun favorites() {
        val email = "guest@example.com"
        // Both calls add to the guest's favorites; getFavorites groups them by album, and both
        // photos fall under al-demo-ceremony in this order.
        assertTrue(ok(client.updateFavorites(email, null, null, true, listOf("ph-demo-1"))))
        assertTrue(ok(client.migrateFavorites(email, listOf("ph-demo-2"))))
        val byAlbum = ok(client.getFavorites(email, "ev-demo-wedding"))
        assertEquals(listOf("ph-demo-1", "ph-demo-2"), byAlbum["al-demo-ceremony"]!!.map { it.id })
        assertTrue(ok(client.shareFavorites(email, "ev-demo-wedding", "profile-demo")))
        // The server answers 401 for nothing to share; this call folds it into Error.
        assertTrue(client.shareFavorites("nobody@example.com", "ev-demo-wedding", "profile-demo").blockingGet() is APIResponse.Error)
    }

    @Test
    fun permissionsAndWatermark() {
        // The approval needs the id that the request returned.
        val permissionId = ok(client.requestAdminPermission(session, "ev-demo-birthday"))
        assertTrue(ok(client.updateAdminPermission(session, "ev-demo-birthday", permissionId, "approve")))
        // NotSet before any watermark is stored; after setWatermark the same value comes back
        // wrapped in Set.
        assertEquals(GetWatermarkResult.NotSet, ok(client.getWatermark(session)))
        val watermark = WatermarkEntity.default.copy(title = "Demo Studio")
        assertTrue(ok(client.setWatermark(session, watermark)))
        assertEquals(GetWatermarkResult.Set(watermark), ok(client.getWatermark(session)))
    }

    @Test
    fun faceSearch() {
        val selfie = URL("http://127.0.0.1:${server.port}/1/none/s/p/?key=seed-0001.jpg").readBytes()
        val found = ok(client.searchFacesByFaceImage("ev-demo-wedding", selfie)) as SearchFacesResult.Success
        assertTrue("ph-demo-1" in found.photos.map { it.id })
        assertEquals(found, ok(client.searchFacesByFaceId("ev-demo-wedding", found.faceId)))
        // Two bytes are no image at all, and the call still succeeds, reporting
        // NoFaceInInputImage.
        assertEquals(SearchFacesResult.NoFaceInInputImage, ok(client.searchFacesByFaceImage("ev-demo-wedding", byteArrayOf(1, 2))))
    }

    @Test
    fun deviceAndJourneys() {
        val at = LocalDateTime(2024, 1, 5, 10, 0)
        val device = Device("device-1", at, at, "wl-demo", "push-token", listOf("demo01"), listOf("ev-demo-wedding"), "en",
            3, "Pixel", "Android", "14", 34, "1.0", "1.0", 1, "admin-demo")
        assertTrue(ok(client.upsertDevice(device)))
        val journey = JourneyReq(0, "journey-1", "2024-01-05T10:00:00Z", "wl-demo", "device-1", "Android", listOf(1), null, null, null)
        assertTrue(ok(client.upsertJourneys(listOf(journey))))
    }

    @Test
    fun unauthorizedAndNetworkErrors() {
        // Swaps only the session id, so the server rejects it with Unauthorized, a response type
        // kept apart from Error.
        val expired = session.copy(syncGatewaySessionId = "expired")
        assertTrue(client.getWatermark(expired).blockingGet() is APIResponse.Unauthorized)
        assertTrue(client.archiveEvent(expired, "ev-demo-wedding").blockingGet() is APIResponse.Unauthorized)
        // Nothing listens on loopback port 1, so the connection fails and every call yields Error.
        val offline = APIClient("http://127.0.0.1:1/v1", false)
        assertTrue(offline.eventCodeToDocId("demo01").blockingGet() is APIResponse.Error)
        assertTrue(offline.getWatermark(session).blockingGet() is APIResponse.Error)
    }
}
