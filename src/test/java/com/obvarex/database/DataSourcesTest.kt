/*
 * Tests the data sources that EffectsDI wires up, against a local BackendServer seeded from
 * stubs/seed.json that is started once for the whole class on a free port. JUnit makes a new
 * instance for each test method, so each test builds its own dependency graph. The graph's second
 * argument is made fresh with System.nanoTime, while every graph shares the one server. Tests fill
 * the local database with a one-shot pull or with AppDatabase.save, then read it back through
 * blocking Singles or live Observables. Values and first turn the live streams into blocking waits
 * of at most 20 seconds.
 */
package com.obvarex.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.subscribe
import com.badoo.reaktive.single.blockingGet
import com.galsavia.common.screens.ScreenTestKit
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.SelectKeys
import com.obvarex.entity.db.QueryTag
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toDocumentPropertiesMap
import com.obvarex.entity.AuthProviderSession
import com.obvarex.entity.AuthProviderType
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.SyncState
import com.obvarex.entity.SyncStateError
import com.obvarex.effects.EffectsDI
import com.obvarex.entity.db.AlbumDataSource
import com.obvarex.entity.db.DeviceCreateInput
import com.obvarex.entity.db.DeviceDataSource
import com.obvarex.entity.db.EventDataSource
import com.obvarex.entity.db.JourneyDataSource
import com.obvarex.entity.db.LegacyFavoritesDataSource
import com.obvarex.entity.db.PackageDataSource
import com.obvarex.entity.db.PermissionDataSource
import com.obvarex.entity.db.PhotoDataSource
import com.obvarex.entity.db.PostsDataSource
import com.obvarex.entity.db.ProfileDataSource
import com.obvarex.entity.db.SharedContinuousSync
import com.obvarex.entity.db.VideoLinkDataSource
import com.obvarex.entity.db.DeviceOperation
import com.obvarex.entity.db.SyncType
import com.obvarex.entity.db.SyncTypeState
import com.obvarex.entity.utils.AppJourneyEventType
import com.obvarex.entity.utils.EventJourneyEventType
import com.obvarex.entity.utils.JourneyType
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendServer
import kotlinx.serialization.json.JsonObject
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** The data sources as EffectsDI builds them, on the Couchbase Lite stand-in and the stand-in sync server. */
@RunWith(RobolectricTestRunner::class)
class DataSourcesTest {
    /**
     * One server for the whole class; tests only read or pull from it, so sharing it keeps
     * start-up to once per run.
     */
    companion object {
        private lateinit var server: BackendServer
        /**
         * Port 0 lets the server pick a free port; every URL below reads the chosen one back from
         * server.port, so start must run before any instance is built.
         */
        @BeforeClass @JvmStatic fun start() { server = BackendServer(port = 0, seed = File("stubs/seed.json")).start() }
        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    /**
     * Robolectric's application context, used for the dependency graph and for the files directory
     * in the legacy test.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The sync URL is a parameter so a test can build a second graph whose sync socket goes
     * elsewhere, while the REST URL stays on the seeded server.
     */
    private fun di(syncURL: String) =
        EffectsDI(false, "test${System.nanoTime()}", syncURL, "http://127.0.0.1:${server.port}/v1", context).di.direct
    /**
     * Built when the instance is constructed, so each test method resolves its data sources from
     * its own graph rather than one shared across the class.
     */
    private val di = di("ws://127.0.0.1:${server.port}/sync")
    private val db: AppDatabase = di.instance()
    private val events: EventDataSource = di.instance()
    private val photos: PhotoDataSource = di.instance()

    /** Collects what an Observable emits, so a test can wait for the value it expects. */
    private class Values<T>(source: Observable<T>) {
        // Unbounded, so nothing emitted between subscribing and calling await is dropped.
        val queue = LinkedBlockingQueue<T>()
        // Subscribes at construction, before the test acts, so an emission caused by the very next
        // save is not missed; callers dispose this themselves once done.
        val disposable = source.subscribe(onNext = { queue.add(it) })
        // Takes queued values in emission order and drops each that fails test, remembering it as
        // last for the failure message; the first match is returned and later values stay queued
        // for the next await, so repeated awaits on one Values see a stream in sequence.
        fun await(what: String, test: (T) -> Boolean): T {
            // One deadline for the whole wait, not per value, so a stream that keeps emitting
            // non-matching values still fails after 20 seconds.
            val end = System.currentTimeMillis() + 20_000
            var last: T? = null
            while (System.currentTimeMillis() < end) {
                // poll waits only for the time left and returns null once it runs out, which ends
                // the loop.
                val v = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS) ?: break
                if (test(v)) return v
                last = v
            }
            // Disposes only on failure; on success the caller still owns the subscription.
            disposable.dispose()
            fail("no $what; last value: $last")
            // fail is declared void, so this throw gives the function the T-or-Nothing end the
            // compiler needs; it is never reached.
            throw AssertionError()
        }
    }

    /**
     * Subscribes, waits for the first value that passes test (by default the first value of all)
     * and disposes straight away, for one-off reads of a live query.
     */
    private fun <T> Observable<T>.first(what: String, test: (T) -> Boolean = { true }): T =
        Values(this).run { await(what, test).also { disposable.dispose() } }

    /**
     * Runs one one-shot pull through the graph's Sync and blocks until it ends; the result carries
     * an error instead of throwing, so callers assert on it.
     */
    private fun pull(channels: List<String>? = null, docIds: List<String>? = null, session: String? = null) =
        di.instance<com.obvarex.entity.db.Sync>().oneShotPull(SyncType.OneshotPull(session, channels, docIds)).blockingGet()

    @Test
    fun pullByChannelsFillsEventAlbumPhotoAndVideoQueries() {
        // Pulls the shared channel plus both events' channels, which brings both events with their
        // albums, photos and video links.
        val pulled = pull(channels = listOf("channelOpen", "demo01", "demo02"))
        assertNull(pulled.error)

        // The code is also the channel of the event's albums, photos and video links.
        val wedding = events.eventByCode("DEMO01").blockingGet()!!
        assertEquals("ev-demo-wedding", wedding.id)
        assertEquals("ev-demo-birthday", events.eventByCode("leo5").blockingGet()?.id)
        // A photo taken first but named last: clickedAt order, or name order when the event sorts by name.
        val live = Values(photos.livePhotos(wedding, "al-demo-ceremony"))
        // The two seeded ceremony photos must arrive before the local write, or the next await
        // could match a list built before the listener existed.
        live.await("photos") { it.map { p -> p.id } == listOf("ph-demo-1", "ph-demo-2") }
        Thread.sleep(500) // the change listener is added after the first result, on an io thread
        // Saved only to the local database, never to the server, so the live query has to pick it
        // up from a local change.
        db.save(mapOf("id" to "ph-local", "type" to "Photo", "event" to wedding.id, "album" to "al-demo-ceremony",
            "name" to "IMG_0009.jpg", "s3FileName" to "local.jpg", "clickedAt" to "2024-03-02T14:00:00Z",
            "alphabetsInName" to "img_.jpg", "numberInName" to 9))
        // By clickedAt the new photo comes before both seeded ones.
        live.await("new photo") { it.map { p -> p.id } == listOf("ph-local", "ph-demo-1", "ph-demo-2") }
        // Disposed before the next query so this listener does not stay registered for the rest of
        // the test.
        live.disposable.dispose()
        // Only sortBy differs from the query above; by name the same three photos come out with
        // ph-local last.
        assertEquals(listOf("ph-demo-1", "ph-demo-2", "ph-local"),
            photos.livePhotos(wedding.copy(sortBy = "name"), "al-demo-ceremony").first("by name").map { it.id })
        assertEquals(listOf("ev-demo-wedding", "ev-demo-birthday"), events.liveEvents("wl-demo").first("events").map { it.id })
        // albumsOrder wins over createdAt DESC
        assertEquals(listOf("al-demo-ceremony", "al-demo-party"),
            di.instance<AlbumDataSource>().liveAlbums(wedding).first("albums") { it.size == 2 }.map { it.id })
        // An order that names a deleted album, as long as the albums, keeps every album in createdAt DESC order.
        assertEquals(listOf("al-demo-party", "al-demo-ceremony"), di.instance<AlbumDataSource>()
            .liveAlbums(wedding.copy(albumsOrder = listOf("al-demo-ceremony", "al-deleted"))).first("albums, stale order").map { it.id })
        assertEquals(listOf("vl-demo-1"), di.instance<VideoLinkDataSource>().liveVideoLinks(wedding.id).first("video links").map { it.id })

        // The ceremony count of 3 is the two seeded photos plus ph-local saved above; the
        // wedding's event count of 4 below adds the party album's 1.
        val counts = photos.livePhotoCounts(wedding).first("album counts") { it.isNotEmpty() }
        assertEquals(mapOf("al-demo-ceremony" to 3, "al-demo-party" to 1), counts.associate { it.album to it.photoCount })
        // Each album's count row also carries one photo's s3FileName.
        assertEquals("seed-0002.jpg", counts.first { it.album == "al-demo-ceremony" }.s3FileName)
        assertEquals(mapOf("ev-demo-wedding" to 4, "ev-demo-birthday" to 1),
            photos.liveEventPhotoCounts().first("event counts") { it.isNotEmpty() }.associate { it.event to it.photoCount })
        // The one-shot count agrees with the live event count of 4.
        assertEquals(4, photos.fetchPhotoCount(wedding).blockingGet())
    }

    @Test
    fun postsPacksProfileAndPermissions() {
        // This test pulls only the shared and posts channels, so no event is present.
        assertNull(pull(channels = listOf("channelOpen", "wl-demo-posts")).error)
        assertEquals(listOf("post-demo-1"), di.instance<PostsDataSource>().livePosts().first("posts").map { it.id })
        // Compared as sets, so the order in which packs come back does not matter.
        assertEquals(setOf("pkg-free", "pkg-trial"), di.instance<PackageDataSource>().fetchFreePacks().blockingGet().map { it.id }.toSet())

        // Subscribed before the write below, so the update is seen as a second emission.
        val profile = Values(di.instance<ProfileDataSource>().liveProfile("profile-demo"))
        profile.await("profile") { it.businessName == "Demo Studio" }
        // Adding a pair to the fetched map replaces businessName and keeps every other field, so
        // the whole document is saved back with one change.
        db.save(db.getDocument("profile-demo")!! + ("businessName" to "New Studio"))
        profile.await("profile update") { it.businessName == "New Studio" }
        profile.disposable.dispose()

        val permissions = di.instance<PermissionDataSource>()
        // Two requests from the same user, to the same asker, for the same event, differing only
        // in createdDate.
        for ((id, date) in listOf("pm-old" to "2024-01-01T00:00:00Z", "pm-new" to "2024-02-01T00:00:00Z"))
            db.save(mapOf("id" to id, "type" to "Permission", "userId" to "u1", "askToUser" to "admin-demo",
                "event" to "ev-demo-wedding", "state" to 0, "permissionType" to 0, "createdDate" to date))
        // Of several requests the one with the later createdDate is returned.
        assertEquals("pm-new", permissions.getPermissionRequest("ev-demo-wedding", "u1").blockingGet()?.id)
        assertNull(permissions.getPermissionRequest("ev-demo-wedding", "u2").blockingGet())
        // Requests made to admin-demo come newest first.
        assertEquals(listOf("pm-new", "pm-old"), permissions.livePermissionsRequestedToMe("admin-demo").first("permissions").map { it.id })
    }

    @Test
    fun continuousPullFollowsChannelsAndReportsItsState() {
        val sync: SharedContinuousSync = di.instance()
        // Both streams are subscribed before the channels change, so no state or list emitted by
        // the first update is missed.
        val states = Values(sync.monitorContinuousPull())
        val live = Values(events.liveEvents("wl-demo"))
        // A null session pulls with no user session; the channels decide what is synced.
        sync.updateSharedContinuousChannels(null, listOf("channelOpen", "demo01"))
        live.await("first event") { it.map { e -> e.id } == listOf("ev-demo-wedding") }
        // Done shows the pull caught up with the channels given so far.
        states.await("idle") { it.state == SyncState.Done }
        // Adding a channel to the running pull brings the second event without a restart.
        sync.updateSharedContinuousChannels(null, listOf("channelOpen", "demo01", "demo02"))
        live.await("second event") { it.map { e -> e.id } == listOf("ev-demo-wedding", "ev-demo-birthday") }
        // An unknown session makes the pull report UNAUTHORIZED.
        sync.updateSharedContinuousChannels("no-such-session", listOf("channelOpen"))
        states.await("unauthorized") { it.state == SyncState.Error(SyncStateError.UNAUTHORIZED) }
        live.disposable.dispose(); states.disposable.dispose()

        // A second graph whose sync URL does not lead to the server, so its pull reports OFFLINE
        // rather than UNAUTHORIZED.
        val offline: SharedContinuousSync = di("ws://127.0.0.1:1/sync").instance()
        val offlineStates = Values(offline.monitorContinuousPull())
        offline.updateSharedContinuousChannels(null, listOf("channelOpen"))
        offlineStates.await("offline") { it.state == SyncState.Error(SyncStateError.OFFLINE) }
        offlineStates.disposable.dispose()
    }

    @Test
    fun deviceFollowsEventAndTakesUpdates() {
        // Following an event by id returns it with its channel, which the device operations below
        // use.
        val wedding = events.followEvent("ev-demo-wedding").blockingGet()!!
        assertEquals("demo01", wedding.channel)
        // A bad session comes back as a OneShot UNAUTHORIZED value, not an exception.
        assertEquals(SyncTypeState.OneShot(SyncStateError.UNAUTHORIZED),
            pull(docIds = listOf("ev-demo-birthday"), session = "no-such-session"))

        val devices = di.instance<DeviceDataSource>()
        // Creates the device with token-1, whitelabel wl-demo and 7 as maxEventBuildSupported,
        // then keeps emitting the device document as it changes.
        val live = Values(devices.upsertDeviceAndMonitor(DeviceCreateInput(null, "token-1", "wl-demo", 7)))
        var device = live.await("device") { it.token == "token-1" }
        // The system name is filled in as Android, not taken from the input.
        assertEquals(listOf("wl-demo", "Android", 7), listOf(device.whitelabelId, device.systemName, device.maxEventBuildSupported))

        devices.update(device, DeviceOperation.Mute(wedding)).blockingGet()
        // Muting adds the event's channel to mutedChannels.
        device = live.await("muted") { it.mutedChannels == listOf("demo01") }
        devices.update(device, DeviceOperation.UnMute(listOf(wedding))).blockingGet()
        // Unmuting takes a list and leaves the channel in channels with mutedChannels emptied.
        device = live.await("unmuted") { it.channels == listOf("demo01") && it.mutedChannels!!.isEmpty() }
        val session = AuthServerSession("u7", AuthProviderSession(AuthProviderType.FACEBOOK, "fb", "t", null, null), "sid")
        devices.update(device, DeviceOperation.AuthUpdated(session)).blockingGet()
        // Logging in appends the user channel, u: plus the user id, after the event channel.
        device = live.await("logged in") { it.loggedInUserId == "u7" && it.channels == listOf("demo01", "u:u7") }
        devices.update(device, DeviceOperation.EventFollowed(wedding)).blockingGet()
        device = live.await("followed") { it.followedEvents == listOf("demo01") }
        // Updating to the token already stored yields null.
        assertNull(devices.update(device, DeviceOperation.UpdateToken("token-1")).blockingGet())
        devices.update(device, DeviceOperation.UpdateToken("token-2")).blockingGet()
        device = live.await("token") { it.token == "token-2" }
        live.disposable.dispose()

        // The next launch finds the same device document.
        val again = devices.upsertDeviceAndMonitor(DeviceCreateInput(null, null, "wl-demo", 8)).first("relaunch") { it.maxEventBuildSupported == 8 }
        assertEquals(listOf(device.id, "token-2"), listOf(again.id, again.token))
        // Read from the document, the number comes back as a Long.
        assertEquals(8L, db.getDocument(again.id)!!["maxEventBuildSupported"])

        val journeys = di.instance<JourneyDataSource>()
        val appJourney = journeys.createJourney(again, null).blockingGet()!!
        // An app journey event records the event type's ordinal and no event id.
        val app = journeys.addEvent(appJourney, JourneyType.App(AppJourneyEventType.HOME), again, null).blockingGet()!!
        assertEquals(listOf(appJourney, "Android", listOf(AppJourneyEventType.HOME.ordinal), null),
            listOf(app.docId, app.deviceSystem, app.events, app.event))
        val follow = JourneyType.Event(EventJourneyEventType.FOLLOW, wedding.id)
        // Both calls use the same FOLLOW event; the second appends to the first's document instead
        // of creating another, giving two entries in events.
        val first = journeys.addEvent(appJourney, follow, again, session).blockingGet()!!
        val second = journeys.addEvent(appJourney, follow, again, session).blockingGet()!!
        assertEquals(listOf(wedding.id, "u7", listOf(0)), listOf(first.event, first.loggedInUserId, first.events))
        assertEquals(listOf(first.docId, listOf(0, 0)), listOf(second.docId, second.events))
        // The app journey document maps each event id to the document of that event's journey.
        assertEquals(mapOf(wedding.id to first.docId), db.getDocument(appJourney)!!["eventJourneys"])
    }

    @Test
    fun queryRowClosuresDecodeEveryRow() {
        // The only Photo in this test's database, so every decoded list below should hold exactly
        // this row.
        db.save(mapOf("id" to "ph-q", "type" to "Photo", "event" to "ev-q", "s3FileName" to "q.jpg"))
        val query = db.getQuery(QueryType.Fetch(SelectKeys.photo, Where(type = listOf("Photo"))))
        // Six constructors with one signature; each takes the query, a tag and the row type and
        // returns a closure that runs the query and decodes the rows.
        for (closure in listOf<(DBQuery, QueryTag, KType) -> () -> List<PhotoEntity>>(::DecodeQueryRowsLambda,
                ::DecodeQueryRowsLambda2, ::DecodeQueryRowsLambda3, ::DecodeQueryRowsLambda4, ::DecodeQueryRowsLambda5, ::DecodeQueryRowsLambda6))
            // The trailing call runs the closure, so the query is executed once per constructor.
            assertEquals(listOf("q.jpg"), closure(query, QueryTag.PhotosByIds, typeOf<PhotoEntity>())().map { it.s3FileName })
    }

    @Test
    fun sharedChangeObservableRemovesItsListenerWhenDisposed() {
        // Read by reflection because the listener map is private; its size is the number of
        // registered change listeners.
        val listeners = AppDatabase::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(db) as Map<*, *>
        val start = listeners.size
        // Twice, so a listener is added again after an earlier one has been removed.
        repeat(2) {
            val subscription = di.instance<DatabaseObservable>().observable.subscribe()
            // Polled because the listener is added and removed asynchronously after subscribe and
            // dispose.
            ScreenTestKit.waitFor(what = "listener added") { listeners.size == start + 1 }
            subscription.dispose()
            ScreenTestKit.waitFor(what = "listener removed") { listeners.size == start }
        }
    }

    @Test
    fun documentPropertiesKeepJsonTypesAndNulls() {
        // One of each JSON kind, including a JSON null and the string "null".
        val json = jsonSerializer.parseToJsonElement("""{"n":7,"b":true,"s":"7","x":null,"l":[1.5,false,null,"null"]}""")
        // Integers come back as Long, fractions as Double, the quoted 7 stays a String, and JSON
        // null stays null both as a value and inside the list.
        assertEquals(mapOf("n" to 7L, "b" to true, "s" to "7", "x" to null, "l" to listOf(1.5, false, null, "null")),
            (json as JsonObject).toDocumentPropertiesMap())
    }

    @Test
    fun legacyFavouritesAreReadFromTheOldSQLiteFile() {
        // The parent directories are made first so SQLite can create the file.
        val file = File(context.filesDir, "obvarex.cblite2/db.sqlite3").apply { parentFile!!.mkdirs() }
        // Checked before the file is written, so the later true comes from this file.
        assertFalse(db.doesLagacyDBExists())
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE localdocs (docid TEXT, json BLOB)")
            // Two favourite lists and a row that is not JSON.
            for (json in listOf("""{"favouritePhotos":["p1","p2"]}""", """{"favouritePhotos":["p3"]}""", "not json"))
                old.execSQL("INSERT INTO localdocs VALUES ('d', ?)", arrayOf(json.toByteArray()))
        }
        assertTrue(db.doesLagacyDBExists())
        val legacy = di.instance<LegacyFavoritesDataSource>()
        // Lists are joined in row order and the row that is not JSON is skipped.
        assertEquals(listOf("p1", "p2", "p3"), legacy.getAllFavorites().blockingGet())
        legacy.migrationCompleted()
        // Marking the migration done removes the legacy file.
        assertFalse(db.doesLagacyDBExists())
    }
}
