/*
 * Logs in as the owner before each test, opens the main screen and waits for the event rows to
 * appear. Tests then act through the event list's action sheet, the settings and feed tabs, and
 * the watermark screen. Each test checks either the app's shared state or documents read from the
 * backend through onServer. sheetItem reads ProfileFragment's private mContextItems to find the
 * menu index that holds a given action class, so the tests do not depend on the order of the
 * sheet's items.
 */
package com.galsavia.common.screens

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.common.AppLauncher
import com.galsavia.common.R
import com.galsavia.common.databinding.VmEventBinding
import com.galsavia.common.databinding.VmEdittextBinding
import com.galsavia.common.databinding.VmProfileContactBinding
import com.galsavia.common.databinding.VmWatermarkPositionBinding
import com.galsavia.common.screens.ScreenTestKit.confirm
import com.galsavia.common.screens.ScreenTestKit.open
import com.galsavia.common.screens.ScreenTestKit.started
import com.galsavia.common.screens.ScreenTestKit.state
import com.galsavia.common.screens.ScreenTestKit.waitFor
import com.obvarex.entity.EventEntity
import com.obvarex.entity.utils.WatermarkPosition
import com.obvarex.features.EventActionItem
import com.obvarex.features.Jobs.onServer
import kotlinx.serialization.json.JsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import standin.backend.int
import standin.backend.obj
import standin.backend.str

/** What the seed's studio owner (admin-demo, an admin of the whitelabel) does on the home and settings tabs. */
@RunWith(RobolectricTestRunner::class)
class OwnerScreensTest {
    /**
     * Set in start before each test.
     */
    private lateinit var main: MainActivity
    /**
     * Looked up on every access, so it always finds the recyclerView of whichever screen is shown
     * now.
     */
    private val list get() = main.findViewById<RecyclerView>(R.id.recyclerView)!!

    @Before
    fun start() {
        ScreenTestKit.startApp(owner = true)
        main = Screens.main()
        // Rows of type VmEventBinding must exist before any test looks an event up by name; the
        // limit is 60.
        waitFor(60, "the events") { Screens.rows(list, VmEventBinding::class.java).isNotEmpty() }
        Screens.clear()
    }

    @Test
    fun adminCreatesAnEventWithOneOfItsPacks() {
        val fab = main.findViewById<View>(R.id.fab)!!
        // The create button may start hidden, so the test waits for it to be visible before
        // clicking.
        waitFor(what = "create-event button") { fab.visibility == View.VISIBLE }
        fab.performClick()
        val create = open(started(main))
        create.findViewById<EditText>(R.id.enterEventName)!!.setText("Garden party")
        shadowOf(create).clickMenuItem(R.id.action_next)
        val packs = open(started(create))
        waitFor(60, "the studio's packs") { ScreenTestKit.row(packs, "Wedding pack") != null }
        // Tapping the price button on the Wedding pack row is what creates the event here.
        ScreenTestKit.row(packs, "Wedding pack")!!.findViewById<View>(R.id.btnPrice)!!.performClick()
        // Both must hold: the pack screen is finishing and an event named Garden party is in
        // allEvents.
        waitFor(60, "created event") { packs.isFinishing && state.allEvents?.any { it.name == "Garden party" } == true }
    }

    /** Opens the action sheet of the event row showing [name] and taps its [item]. */
    private fun sheetItem(name: String, item: Class<out EventActionItem>) {
        (Screens.row(list, name) as VmEventBinding).moreView.performClick()
        // The container's fragment is cast to ProfileFragment, so sheetItem works only while the
        // home tab is shown.
        val profile = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as ProfileFragment
        // mContextItems is private, so reflection reads it; it stays null until the sheet is
        // built, hence the wait below.
        val items = ProfileFragment::class.java.getDeclaredField("mContextItems").apply { isAccessible = true }
        waitFor(what = "action sheet") { items.get(profile) != null }
        // The RoboMenuItem id is the index of the first item of the wanted class; with no match,
        // indexOfFirst gives -1.
        profile.onContextItemSelected(RoboMenuItem((items.get(profile) as List<*>).indexOfFirst { item.isInstance(it) }))
    }

    @Test
    fun renamingAnEventAsksForTheNameThenRenamesIt() {
        // The name is read from state, not fixed; the new name appends an exclamation mark, so a
        // name X becomes X!.
        val name = state.allEvents!!.first { it.id == "ev-demo-wedding" }.name
        sheetItem(name, EventActionItem.EditName::class.java)
        confirm("$name!")
        waitFor(what = "renamed event") { state.allEvents?.first { it.id == "ev-demo-wedding" }?.name == "$name!" }
        // The row must now be found under the new name.
        Screens.row(list, "$name!")
    }

    @Test
    fun aClosedEventShowsTheClosedNoticeOnATapUntilItIsReopened() {
        val name = state.allEvents!!.first { it.id == "ev-demo-wedding" }.name
        // Reads the EventEntity bound to the row's cell and waits until its isPhotographerDeleted
        // flag equals the wanted value.
        fun rowClosed(closed: Boolean) = waitFor(60, "the row's event closed: $closed") {
            ((Screens.row(list, name) as VmEventBinding).cell?.key as EventEntity).isPhotographerDeleted == closed }
        sheetItem(name, EventActionItem.Close::class.java)
        confirm()
        rowClosed(true)
        Screens.row(list, name).root.performClick()
        // A tap on the closed event shows a dialog whose texts include the closed-event title.
        assertTrue(main.getString(R.string.closed_event_try_open_title) in Screens.texts(Screens.dialog().window!!.decorView))
        // That tap must not start any activity.
        assertEquals(null, shadowOf(main).nextStartedActivity)
        // Dismissed so it does not sit over the sheet and dialog that follow.
        Screens.dialog().dismiss()
        sheetItem(name, EventActionItem.Reopen::class.java)
        rowClosed(false)
        Screens.row(list, name).root.performClick()
        // Once reopened, the same tap opens the event home.
        assertEquals(EventHomeActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun callingTheStudioDialsItsPhone() {
        // CALL_PHONE is granted up front so the call proceeds without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        // single() requires exactly one contact row; its button1 must start the call.
        Screens.rows(list, VmProfileContactBinding::class.java).single().button1.performClick()
        started(main).apply { assertEquals(Intent.ACTION_CALL, action); assertEquals("tel:+15550100", data.toString()) }
    }

    @Test
    fun settingsOpenTheWatermarkScreenAndSwitchTheWatermark() {
        Screens.tab(main, R.id.menu_more)
        val menu = main.findViewById<RecyclerView>(R.id.menu_recyclerview)!!
        val row = Screens.row(menu, main.getString(R.string.menu_watermark)).root
        row.performClick()
        assertEquals(SetWatermarkActivity::class.java.name, started(main).component!!.className)
        // The current value is read first so the test works whichever way the watermark starts.
        val on = state.isWatermarkOn
        // The same row that opened the screen holds the switch, and toggling it must flip
        // isWatermarkOn.
        row.findViewById<CompoundButton>(R.id.switchView)!!.performClick()
        waitFor(what = "watermark switched") { state.isWatermarkOn == !on }
    }

    @Test
    fun watermarkScreenSavesATypedTitleAndPositionToTheStudio() {
        Screens.tab(main, R.id.menu_more)
        Screens.row(main.findViewById(R.id.menu_recyclerview)!!, main.getString(R.string.menu_watermark)).root.performClick()
        val screen = open(started(main))
        val cells = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        val menu = screen.findViewById<Toolbar>(R.id.toolbar)!!.menu
        val save = menu.findItem(R.id.action_save)!!
        // Save is checked only after the studio's watermark has loaded into unsavedWatermark, with
        // a limit of 60.
        waitFor(60, "the studio's watermark") { state.unsavedWatermark != null }
        assertFalse("nothing to save yet", save.isEnabled)
        // Text type, a title typed in its cell, bottom left: Save turns on and sends the watermark to the stand-in.
        Screens.row(cells, screen.getString(R.string.watermark_input_text)).root.performClick()
        // The title cell appears only after the text type is chosen.
        waitFor(what = "the title cell") { Screens.rows(cells, VmEdittextBinding::class.java).isNotEmpty() }
        Screens.rows(cells, VmEdittextBinding::class.java).first().editText.setText("Demo Studio")
        Screens.rows(cells, VmWatermarkPositionBinding::class.java).single().radioButtonBottomLeft.performClick()
        waitFor(what = "the edits taken, Save on") {
            // Save is waited for rather than asserted, since the edits reach state asynchronously.
            save.isEnabled && state.unsavedWatermark?.run { title == "Demo Studio" && position == WatermarkPosition.BOTTOM_LEFT } == true }
        // performIdentifierAction returns true only if the menu dispatched the save item.
        assertTrue(menu.performIdentifierAction(R.id.action_save, 0))
        // Reads the watermark stored on the backend under the owner id admin-demo, or null when it
        // is absent or not a JsonObject.
        fun saved() = onServer { watermarks["admin-demo"] as? JsonObject }
        waitFor(60, "watermark saved on the stand-in") { saved() != null }
        assertEquals("Demo Studio", saved()!!.str("title"))
        // Position is stored as the enum ordinal, so BOTTOM_LEFT is compared by its ordinal.
        assertEquals(WatermarkPosition.BOTTOM_LEFT.ordinal, saved()!!.int("position"))
        // The screen stays, says so, and has nothing left to save.
        waitFor(what = "saved toast, Save off") { ScreenTestKit.latestToast() == "Watermark is set." && !save.isEnabled }
        // Saving keeps the screen open rather than finishing it.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun ownerAllowsThenRevokesAGuestsUploadPermissionInTheFeed() {
        // A guest asks to upload to the owner's event, as the stand-in's admin_permission "request" stores it.
        fun serverState() = onServer { doc("perm-guest")!!.body.int("state") }
        // Inserted before the feed tab opens, so the feed shows the request from its first load.
        onServer { put("perm-guest", obj("type" to "Permission", "userId" to "guest-1", "userName" to "Gus", "state" to 1, "permissionType" to 1,
            "askToUser" to "admin-demo", "event" to "ev-demo-wedding", "createdDate" to standin.backend.now())) }
        Screens.tab(main, R.id.menu_feed)
        val feed = main.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Waits for a feed row whose texts include the guest name Gus and the given button label,
        // then returns that row's laterButton; the same view carries allow or revoke depending on
        // the request's state.
        fun shown(button: Int): View { var v: View? = null
            waitFor(60, "the permission's ${main.getString(button)} button") { v = Screens.rows(feed).firstOrNull {
                Screens.texts(it.root).let { t -> t.any { "Gus" in it } && main.getString(button) in t } }?.root?.findViewById(R.id.laterButton); v != null }
            return v!! }
        shown(R.string.permission_cell_allow).performClick()
        waitFor(60, "approved on the stand-in") { serverState() == 2 }
        shown(R.string.permission_cell_revoke).performClick()
        waitFor(60, "revoked on the stand-in") { serverState() == 3 }
        // After revoking, the allow label returns, so the request can be granted again.
        shown(R.string.permission_cell_allow)
    }

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = AppLauncher.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = AppLauncher.stopBackend()
    }
}
