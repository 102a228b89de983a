package com.obvarex.features

import com.galsavia.common.AppLauncher
import com.obvarex.entity.AsyncState
import com.obvarex.entity.AuthState
import com.obvarex.entity.EventEntity
import com.obvarex.features.Jobs.await
import com.obvarex.features.Jobs.event
import com.obvarex.features.Jobs.send
import com.obvarex.features.global.GlobalAction
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner

/** The events list (profile) and event creation, logged in as the seed's photographer. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ProfileJobsTest {
    private fun profile(a: ProfileAction) = send(AppAction.Profile(a))
    private fun perform(id: String, item: EventActionItem) = profile(ProfileAction.PerformActionItem(event(id), item))
    private fun eventWhere(id: String, what: String, check: (EventEntity) -> Boolean) =
        await(what) { s -> s.allEvents!!.any { it.id == id && check(it) } }.allEvents!!.first { it.id == id }

    @Before fun loggedIn() { Jobs.launchedAndLoggedIn() }

    @Test fun a_followEventByCodeAddsItUnmuted() {
        profile(ProfileAction.FollowEvent("LEO5"))
        val s = await("followed") { !it.followEventRequestInFlight && it.allEvents!!.any { e -> e.id == "ev-demo-birthday" } }
        assertTrue(s.allEvents!!.first { it.id == "ev-demo-birthday" }.channel == "demo02")
        await("data pulled") { it.device?.followedEvents?.contains("ev-demo-birthday") == true || it.device?.channels?.contains("demo02") == true }
    }

    @Test fun b_followUnknownCodeTellsSo() {
        profile(ProfileAction.FollowEvent("nosuchcode"))
        val s = await("message") { !it.followEventRequestInFlight && (it.showError ?: it.showInfo) != null }
        assertTrue(s.allEvents!!.none { it.hashId == "nosuchcode" })
    }

    @Test fun c_actionSheetOffersOwnersItemsAndDismisses() {
        profile(ProfileAction.LoadActionSheet(event("ev-demo-wedding")))
        val items = await("sheet") { it.eventActionItems != null }.eventActionItems!!.map { it.javaClass.simpleName }
        assertTrue(items.containsAll(listOf("EditName", "Close", "Archive")) && items.any { it == "Mute" || it == "Unmute" })
        profile(ProfileAction.DismissActionSheet)
        await("dismissed") { it.eventActionItems == null }
    }

    @Test fun d_muteThenUnmute() {
        perform("ev-demo-wedding", EventActionItem.Mute())
        assertTrue(await("muted") { it.device?.mutedChannels?.contains("demo01") == true }.allEvents != null)
        eventWhere("ev-demo-wedding", "event muted") { it.isMuted }
        perform("ev-demo-wedding", EventActionItem.Unmute())
        await("unmuted") { it.device?.mutedChannels?.contains("demo01") != true }
        eventWhere("ev-demo-wedding", "event unmuted") { !it.isMuted }
    }

    @Test fun e_renameCloseAndReopen() {
        perform("ev-demo-wedding", EventActionItem.EditName(newName = "Anna & Ben"))
        eventWhere("ev-demo-wedding", "renamed") { it.name == "Anna & Ben" }
        perform("ev-demo-wedding", EventActionItem.Close())
        eventWhere("ev-demo-wedding", "closed") { it.isOpen == false }
        perform("ev-demo-wedding", EventActionItem.Reopen())
        eventWhere("ev-demo-wedding", "reopened") { it.isOpen == true }
    }

    @Test fun f_assignCustomIdLowerCasesIt() {
        perform("ev-demo-wedding", EventActionItem.AssignHash(hashId = "AnnaAndBen"))
        eventWhere("ev-demo-wedding", "new id") { it.hashId == "annaandben" }
    }

    @Test fun g_askUploadPermission() {
        perform("ev-demo-birthday", EventActionItem.PermissionToUpload())
        assertEquals(true, await("request sent") { it.permissionReqSent != null }.permissionReqSent)
        profile(ProfileAction.ClearAdminPermissionRequest)
        await("cleared") { it.permissionReqSent == null }
    }

    @Test fun h_unfollowRemovesTheEvent() {
        perform("ev-demo-birthday", EventActionItem.Unfollow())
        await("gone") { it.allEvents!!.none { e -> e.id == "ev-demo-birthday" } }
        // and stays gone when the events are read again
        send(AppAction.Global(GlobalAction.ListenDBChanges))
        AppLauncher.settle(2)
        assertTrue(Jobs.state().allEvents!!.none { it.id == "ev-demo-birthday" })
    }

    @Test fun i_createEventFromFreePackThenArchiveIt() {
        send(AppAction.CreateEvent(CreateEventAction.Resume))
        await("purchases") { it.purchases != null } // free packs are listed in the Obvarex app only (constants)
        send(AppAction.CreateEvent(CreateEventAction.CreateEvent("Free party", "pkg-free", null)))
        val created = (await("created") { it.createdEvent is AsyncState.Loaded }.createdEvent as AsyncState.Loaded).state
        assertEquals("Free party", created.name)
        event(created.id)
        send(AppAction.CreateEvent(CreateEventAction.Finish))
        await("finished") { it.createdEvent is AsyncState.Empty }
        perform(created.id, EventActionItem.Archive())
        await("archived") { st -> st.allEvents!!.none { it.id == created.id } || st.allEvents!!.any { it.id == created.id && it.isArchived == true } }
    }

    @Test fun j_createEventFromPurchase() {
        send(AppAction.CreateEvent(CreateEventAction.Resume))
        val purchase = await("purchases") { !it.purchases.isNullOrEmpty() }.purchases!!.first()
        send(AppAction.CreateEvent(CreateEventAction.CreateEvent("Paid party", null, purchase.id)))
        val created = (await("created") { it.createdEvent is AsyncState.Loaded }.createdEvent as AsyncState.Loaded).state
        assertEquals(purchase.id, created.purchase)
        assertNotNull(event(created.id))
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
