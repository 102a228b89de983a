/*
 * Drives the events list and event creation through the store's Profile and CreateEvent actions,
 * logged in as Jobs.admin, and checks both the app state and the backend's documents. Each test
 * starts from a launched, logged-in app, sends actions through small wrappers, then waits on state
 * with Jobs.await rather than asserting at once, since effects settle on the main looper. The
 * backend is started once for the class, so documents written by one test remain for the next, and
 * it is read under its lock through onServer. Action sheets are read as item class names and
 * dismissed again before a helper returns.
 */
package com.obvarex.features

import com.galsavia.common.AppLauncher
import com.obvarex.entity.AsyncState
import com.obvarex.entity.EventEntity
import com.obvarex.features.Jobs.await
import com.obvarex.features.Jobs.event
import com.obvarex.features.Jobs.onServer
import com.obvarex.features.Jobs.send
import com.obvarex.features.global.GlobalAction
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.int
import standin.backend.obj
import standin.backend.str

/** The events list's jobs (follow, action sheet) and event creation, as the seed's photographer. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private fun profile(a: ProfileAction) = send(AppAction.Profile(a))
    /**
     * Jobs.event waits until the id is in allEvents, so this also waits for the event to be
     * listed, and passes the entity as it was then.
     */
    private fun perform(id: String, item: EventActionItem) = profile(ProfileAction.PerformActionItem(event(id), item))
    /**
     * Returns the event from the same state that passed the wait, so the caller sees the changed
     * copy.
     */
    private fun eventWhere(id: String, what: String, check: (EventEntity) -> Boolean) =
        await(what) { s -> s.allEvents!!.any { it.id == id && check(it) } }.allEvents!!.first { it.id == id }
    /**
     * Throws if the document is missing; str reads every value as text, which is why booleans are
     * compared as "true" and "false" below.
     */
    private fun serverEvent(id: String) = onServer { doc(id)!!.body }
    /**
     * Dismissing and waiting for null matters: await also accepts the current state, so a sheet
     * left open would make the next call return stale items.
     */
    private fun sheet(id: String): List<String> {
        profile(ProfileAction.LoadActionSheet(event(id)))
        return await("sheet") { it.eventActionItems != null }.eventActionItems!!.map { it.javaClass.simpleName }
            .also { profile(ProfileAction.DismissActionSheet); await("dismissed") { s -> s.eventActionItems == null } }
    }

    /**
     * Logs in as admin only when launch did not already restore a logged-in session.
     */
    @Before fun loggedIn() { Jobs.launchedAndLoggedIn() }

    @Test fun followByCodeAskUploadPermissionAndUnfollow() {
        // A closed event owned by another user; its hashId is lower case, and the follow below
        // with "GUEST7" is expected to find it.
        onServer { put("ev-guest", obj("type" to "Event", "name" to "Guest party", "userId" to "guest-owner", "channel" to "guest01",
            "hashId" to "guest7", "whitelabelId" to "wl-demo", "isOpen" to false, "createdAt" to "2024-06-01T10:00:00Z")) }
        // Cleared first so an error left from launch cannot satisfy the not-found wait.
        send(AppAction.Global(GlobalAction.ClearShowInfo))
        profile(ProfileAction.FollowEvent("nosuchcode"))
        // Both conditions are needed: the request has finished and it left an error.
        assertEquals("Invalid event id. Please type correct event id.", await("not found") { !it.followEventRequestInFlight && it.showError != null }.showError)
        profile(ProfileAction.FollowEvent("GUEST7"))
        // A successful follow shows as the event listed and not muted.
        eventWhere("ev-guest", "followed") { !it.isMuted }
        // A followed event that admin does not own offers exactly these three items, in this
        // order.
        assertEquals(listOf("Mute", "PermissionToUpload", "Unfollow"), sheet("ev-guest"))

        perform("ev-guest", EventActionItem.PermissionToUpload())
        assertEquals(true, await("request sent") { it.permissionReqSent != null }.permissionReqSent)
        // single fails on zero or several requests for the event; the requester is admin and the
        // request goes to the event's owner.
        val perm = onServer { docsOf("Permission").single { it.body.str("event") == "ev-guest" }.body }
        assertEquals(listOf("admin-demo", "guest-owner"), listOf(perm.str("userId"), perm.str("askToUser")))
        profile(ProfileAction.ClearAdminPermissionRequest)
        await("cleared") { it.permissionReqSent == null }

        Jobs.settled() // the follow's device writes (follow, unmute) are done before unfollowing mutes it
        perform("ev-guest", EventActionItem.Unfollow())
        // Unfollowing both drops the event from the list and mutes its channel on the device.
        await("unfollowed and muted") { s -> s.allEvents!!.none { it.id == "ev-guest" } && s.device?.mutedChannels.orEmpty().contains("guest01") }
    }

    /**
     * The mute item depends on the current mute state, because the shared backend keeps what
     * earlier tests did to this event.
     */
    @Test fun ownersActionSheetItems() {
        val id = "ev-demo-wedding"
        assertEquals(listOf(if (event(id).isMuted) "Unmute" else "Mute", "AssignHash", "EditName", "Close", "Archive"), sheet(id))
        perform(id, EventActionItem.Mute())
        eventWhere(id, "muted") { it.isMuted }
        // Muting shows both on the event and in the device's muted channels.
        await("device muted") { it.device?.mutedChannels.orEmpty().contains("demo01") }
        perform(id, EventActionItem.Unmute())
        eventWhere(id, "unmuted") { !it.isMuted }
        await("device unmuted") { !it.device?.mutedChannels.orEmpty().contains("demo01") }

        perform(id, EventActionItem.EditName(newName = "Anna & Ben"))
        eventWhere(id, "renamed") { it.name == "Anna & Ben" }
        assertEquals("Anna & Ben", serverEvent(id).str("name"))
        // Close and re-open: the photographer's closed mark, the open kind left as created; the sheet follows it.
        perform(id, EventActionItem.Close())
        eventWhere(id, "closed") { it.isPhotographerDeleted == true }
        // Closing sets only the photographer's mark; isOpen keeps its created value.
        assertEquals(listOf("true", "true"), serverEvent(id).let { listOf(it.str("isPhotographerDeleted"), it.str("isOpen")) })
        assertEquals(listOf("Reopen"), sheet(id).filter { it == "Close" || it == "Reopen" })
        perform(id, EventActionItem.Reopen())
        eventWhere(id, "reopened") { it.isPhotographerDeleted == false }
        assertEquals(listOf("false", "true"), serverEvent(id).let { listOf(it.str("isPhotographerDeleted"), it.str("isOpen")) })
        assertEquals(listOf("Close"), sheet(id).filter { it == "Close" || it == "Reopen" })
        perform(id, EventActionItem.AssignHash(hashId = "AnnaAndBen"))
        // The code is stored lower-cased, both in state and on the server.
        eventWhere(id, "new id") { it.hashId == "annaandben" }
        assertEquals("annaandben", serverEvent(id).str("hashId"))
    }

    @Test fun createEventFromFreePackAndFromPurchaseThenArchive() {
        send(AppAction.CreateEvent(CreateEventAction.Resume))
        // Takes the first purchase with quantity left; fails if the seed has none.
        val purchase = await("purchases") { !it.purchases.isNullOrEmpty() }.purchases!!.first { it.unusedQuantity > 0 }
        send(AppAction.CreateEvent(CreateEventAction.CreateEvent("Paid party", null, purchase.id)))
        val paid = (await("created from purchase") { it.createdEvent is AsyncState.Loaded }.createdEvent as AsyncState.Loaded).state
        assertEquals(purchase.id, serverEvent(paid.id).str("purchase"))
        // The purchase loses one use, for example 3 becomes 2.
        assertEquals(purchase.unusedQuantity - 1, onServer { purchases[purchase.id]!!.int("unusedQuantity") })
        // Finish returns createdEvent to Empty, so the next Loaded wait cannot pass on the paid
        // event.
        send(AppAction.CreateEvent(CreateEventAction.Finish))
        await("finished") { it.createdEvent is AsyncState.Empty }

        send(AppAction.CreateEvent(CreateEventAction.CreateEvent("Free party", "pkg-free", null)))
        val free = (await("created from free pack") { it.createdEvent is AsyncState.Loaded }.createdEvent as AsyncState.Loaded).state
        assertEquals(listOf("Free party", "pkg-free", "admin-demo"), serverEvent(free.id).let { listOf(it.str("name"), it.str("package"), it.str("userId")) })
        // Waits for the new event to be listed, since perform looks it up there.
        event(free.id)
        send(AppAction.CreateEvent(CreateEventAction.Finish))
        perform(free.id, EventActionItem.Archive())
        // Either outcome counts: archived events may leave the list or stay marked.
        await("archived") { st -> st.allEvents!!.none { it.id == free.id } || st.allEvents!!.any { it.id == free.id && it.isArchived == true } }
        assertEquals("true", serverEvent(free.id).str("isArchived"))
    }

    companion object {
        /**
         * One backend per class, shared by every test in it.
         */
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
