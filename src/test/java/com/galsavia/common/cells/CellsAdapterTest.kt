/*
 * Drives the cells.core Adapter inside a real RecyclerView on a Robolectric AppCompatActivity,
 * with one instance of each cell type listed in rows. Before every test, showList binds the whole
 * list. Then layout measures the list tall enough that all rows stay attached, so row can reach
 * each row's data binding. The screen object implements every cell listener and records each
 * callback as a short string in calls, which the tests compare with expected sequences. The tests
 * cover inflation and bound values, taps reaching the listeners, state kept across rebinding and
 * recycling, and the final contents after rapid updates.
 */
package com.galsavia.common.cells

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.reaktive.scheduler.overrideSchedulers
import com.badoo.reaktive.scheduler.trampolineScheduler
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.cells.core.ViewHolder
import com.galsavia.common.databinding.*
import com.obvarex.entity.EventEntity
import com.obvarex.entity.utils.WatermarkPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.reaktive.AndroidMainScheduler
import java.time.Duration

/** A screen's list: the cells.core Adapter with real cells, inflated through DataBindingUtil. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the list needs no app start
class CellsAdapterTest {
    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty list; it
     * is cleared again only where a test calls clear.
     */
    private val calls = mutableListOf<String>()
    /**
     * Each override appends the callback's name and arguments, so one assertion on calls checks
     * which listener ran, with which position, and in what order.
     */
    private val screen = object : CellListener, AlbumVM.AlbumVMListener, EditTextVM.EditTextVMListener,
        EventVM.FollowingEventListRModelListener, FollowNowVM.FollowNowVMListener, HorizontalScrollVM.HorizontalScrollVMListener,
        MenuVM.MenuVMListener, PackageVM.SelectEventPackDetailsListener, PermissionVM.PermissionVMListener,
        PhotoFullScreenVM.PhotoDetailsViewModelListener, PhotoGridVM.PhotoGridVMListener, PostCellListener,
        ProfileContactVM.ProfileContactVMListener, ProfileHeaderVMListener, SwitchVM.SwitchVMListener, WatermarkPositionVM.WatermarkPositionVMListener {
        override fun didSelectItem(view: View, position: Int) { calls += "select $position" }
        override fun onTapMore(view: View, position: Int) { calls += "albumMore $position" }
        override fun keyboardEnterTapped(position: Int, editText: EditText): Boolean { calls += "enter $position ${editText.text}"; return true }
        override fun editTextChanged(position: Int, editText: EditText) { calls += "changed $position ${editText.text}" }
        override fun editTextEditingStarted(position: Int, editText: EditText) { calls += "started $position" }
        override fun shareEvent(position: Int) { calls += "share $position" }
        override fun showMore(view: View, position: Int) { calls += "eventMore $position" }
        override fun buttonTapped(position: Int) { calls += "follow $position" }
        override fun didSelectHorizontalItem(position: Int) { calls += "child $position" }
        override fun switchValueChanged(position: Int, isOn: Boolean) { calls += "switch $position $isOn" }
        override fun packClicked(position: Int, key: Any) { calls += "pack $position $key" }
        override fun button1Tapped(position: Int) { calls += "permission $position" }
        override fun userZoomedOut() { calls += "zoomedOut" }
        override fun userIsZoomingImage() { calls += "zooming" }
        override fun onLongPress(position: Int) { calls += "long $position" }
        override fun onClickReadMore(position: Int) { calls += "readMore $position" }
        // The contact row's three buttons pass no position, so their entries are bare words.
        override fun button1Tapped() { calls += "call" }
        override fun button2Tapped() { calls += "email" }
        override fun button3Tapped() { calls += "web" }
        override fun profileHeaderSocialLinksTapped(buttonIndex: Int, link: String?) { calls += "social $buttonIndex $link" }
        override fun positionChanged(position: WatermarkPosition) { calls += "corner $position" }
    }
    /**
     * Created in showList; each test gets a fresh RecyclerView.
     */
    private lateinit var list: RecyclerView
    /**
     * Starts empty and is filled by updateData in showList; every cell callback goes to screen.
     */
    private val adapter = Adapter(emptyList(), screen)

    // Each cell with the texts its row must show.
    private val rows: List<Pair<Cell, List<String>>> = listOf(
        AlbumVM("a1", "Trip", null, null, true, AlbumVM.Type.NORMAL) to listOf("Trip", "No photos"),
        BoldHeaderVM("Bold") to listOf("Bold"),
        DividerVM() to listOf(),
        EditTextVM("title", "Title hint", "Hello") to listOf("Hello"),
        EventVM(EventEntity(id = "e1", sequence = "1", name = "Party", userId = "u", channel = "c"), "Party", null, "CODE1") to listOf("Party", "CODE1"),
        FollowNowVM() to listOf(),
        FooterVM(SpannableString("Foot")) to listOf("Foot"),
        HeaderVM("Head") to listOf("Head"),
        HorizontalScrollVM(listOf(ImageCell("i1", ColorDrawable(Color.RED)), VideoLinkVM("v1", "Clip", null)), false) to listOf("Clip"),
        ImagesGridHeaderVM("Grid", "All") to listOf("Grid", "All"),
        LoadingVM("Loading") to listOf("Loading"),
        LoginMenuVM("login") to listOf("Login with Facebook"),
        MenuProfileVM("profile", "Ann") to listOf("Ann"),
        MenuVM("menu", "Watermark", ColorDrawable(Color.BLUE), false) to listOf("Watermark"),
        PackageVM("pack", "Gold", "d1", "d2", "d3", "d4", "$9") to listOf("Gold", "$9", "d4", "d1", "d2", "d3"),
        PermissionVM("perm", "Allow push?", "Later") to listOf("Allow push?", "Later"),
        PhotoGridVM("grid", "k2", true) to listOf(),
        PostCell("post", null, "News", "Body", "http://x", null, "today") to listOf("News", "today", "Body", "Read more"),
        PostVM("postvm", "Body2", null, null, "yesterday") to listOf("Body2", "yesterday"),
        ProfileContactVM() to listOf("Call", "Email", "Website"),
        ProfileHeaderVM("ph", "cover", "face").apply { button2 = ImageLinkButton("ig", android.R.drawable.ic_menu_share) } to listOf(),
        RadioTextVM("radio", "Text").apply { isSelected = true } to listOf("Text"),
        S3ImageListVM(listOf("k3", "k4")) to listOf(),
        SwitchVM("size", "Size", false) to listOf("Size"),
        TextDetailVM("td", "Detail") to listOf("Detail"),
        TitleDetailVM("t", "Version", "1.0") to listOf("Version", "1.0"),
        TreeMenuVM("tree", "Branch") to listOf("Branch"),
        WatermarkPositionVM("corner", WatermarkPosition.TOP_LEFT) to listOf("Top left", "Top right", "Bottom left", "Bottom right"),
        PhotoFullScreenVM("full", "k1") to listOf(), // last: it fills the list's height
    )

    @Before
    fun showList() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With no item animator, a change is not animated, so no animation keeps an old holder
        // attached after a rebind, and findViewHolderForAdapterPosition returns the bound one.
        list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); itemAnimator = null }
        activity.setContentView(list)
        list.adapter = adapter
        // layout then idles the main looper, so an update delivered there reaches the list before
        // any row is read.
        adapter.updateData(rows.map { it.first })
        layout()
    }

    private fun layout() {
        // Two passes: work run by the first idle can change the data or rebind rows, and the
        // second measure and layout attaches the holders for that result.
        repeat(2) {
            // A fixed 1080 by 60000 pixel size lays out every row at once, including the
            // full-screen photo placed last, so every position has an attached holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 60000)
            idle()
        }
    }

    /**
     * Returns the data binding of the holder at adapter position i; if that row is not attached,
     * the cast of null throws.
     */
    private fun row(i: Int) = (list.findViewHolderForAdapterPosition(i) as ViewHolder).dataBinding
    /**
     * Scans positions 0 to rows.size - 1 and takes the first binding of the given type, so every
     * row must be attached, because row throws on a missing holder.
     */
    private fun <T> row(type: Class<T>): T = type.cast(rows.indices.map { row(it) }.first { type.isInstance(it) })!!
    /**
     * Advances the main looper's clock by 100 ms, running any tasks due in that window.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    /**
     * Collects the text of every TextView in v's tree, depth first in child order; EditText and
     * buttons are TextViews, so their contents count too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * Wraps performClick in a pressed state, so any code that tells user taps apart by isPressed
     * sees this click as one.
     */
    private fun CompoundButton.press() { isPressed = true; performClick(); isPressed = false }

    @Test
    fun everyCellInflatesThroughDataBindingAndShowsItsValues() {
        rows.forEachIndexed { i, (cell, shown) ->
            val name = list.resources.getResourceEntryName(cell.layoutId)
            // Derives the generated class name from the layout name, for example vm_photo_grid
            // gives VmPhotoGridBindingImpl; data binding generates Impl classes, so a match shows
            // the row was inflated through it.
            assertEquals(name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "BindingImpl", row(i).javaClass.simpleName)
            // containsAll ignores order and extra texts, so a row may show more than the values
            // listed for it.
            assertTrue("$name shows $shown, not ${texts(row(i).root)}", texts(row(i).root).containsAll(shown))
        }
        // The horizontal scroll row holds its own RecyclerView, and its first child, the
        // ImageCell, must inflate as CellImageBinding.
        val scroll = row(VmHorizontalscrollBinding::class.java).recyclerView
        assertTrue(scroll.findViewHolderForAdapterPosition(0)!!.let { (it as ViewHolder).dataBinding } is CellImageBinding)
        assertTrue(row(VmPhotoGridBinding::class.java).selectionImageView.visibility == View.VISIBLE)
        assertTrue(row(VmRadioTextBinding::class.java).radioButton.isChecked)
        assertTrue(row(VmWatermarkPositionBinding::class.java).radioButtonTopLeft.isChecked)
        // The ProfileHeaderVM was given only button2, so button1 is expected to be INVISIBLE while
        // button2 shows.
        assertEquals(View.INVISIBLE, row(VmProfileHeaderBinding::class.java).button1.visibility)
        assertEquals(View.VISIBLE, row(VmProfileHeaderBinding::class.java).button2.visibility)
    }

    @Test
    fun tapsReachTheScreen() {
        // Positions in the expected calls are indices in rows: album 0, event 4, follow-now 5,
        // menu 13, package 14, permission 15, photo grid 16, post 17, radio 21, full-screen photo
        // 28.
        row(VmAlbumBinding::class.java).moreButton.performClick()
        row(VmEventBinding::class.java).shareView.performClick()
        row(VmEventBinding::class.java).moreView.performClick()
        row(VmFollowNowBinding::class.java).apply {
            // idle runs the pending main-looper work from setText before the button's enabled
            // state is checked.
            editText.setText("HASH"); idle(); assertTrue(followButton.isEnabled)
            // The GO editor action reaches keyboardEnterTapped and is recorded as enter 5 HASH,
            // right after the button's follow 5.
            followButton.performClick(); editText.onEditorAction(EditorInfo.IME_ACTION_GO)
        }
        // The menu cell starts switched off, so the click records switch 13 true.
        row(VmMenuBinding::class.java).switchView.performClick()
        // packClicked receives the cell's key, pack, along with position 14.
        row(VmPackageBinding::class.java).btnPrice.performClick()
        row(VmPermissionBinding::class.java).laterButton.performClick()
        row(VmPhotoGridBinding::class.java).constraintLayout.performLongClick()
        row(CellPostBinding::class.java).root.findViewById<View>(com.galsavia.common.R.id.readMoreButton)!!.performClick()
        row(VmProfileContactBinding::class.java).apply { button1.performClick(); button2.performClick(); button3.performClick() }
        row(VmProfileHeaderBinding::class.java).button2.performClick()
        row(VmRadioTextBinding::class.java).root.performClick()
        row(VmWatermarkPositionBinding::class.java).radioButtonBottomRight.performClick()
        // In the expected list the EditText entries come in this order: changed, then started,
        // then enter, all for position 3.
        row(VmEdittextBinding::class.java).editText.apply { setText("Hello!"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        // Position 1 in the nested list is the VideoLinkVM, and its tap reaches
        // didSelectHorizontalItem as child 1.
        row(VmHorizontalscrollBinding::class.java).recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        row(VmPhotoFullscreenBinding::class.java).imageView.apply {
            // A down and an up at the same point, 10 ms apart, make a tap, recorded as select 28
            // for the last row.
            val down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0)
            dispatchTouchEvent(down); dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 5f, 5f, 0))
            // Scaling to 3 and then 2 records zooming twice, and returning to 1 records zoomedOut.
            scale = 3f; scale = 2f; scale = 1f
        }
        // Checks the full record in order, so any extra, missing or reordered callback fails here.
        assertEquals(listOf("albumMore 0", "share 4", "eventMore 4", "follow 5", "enter 5 HASH", "switch 13 true",
            "pack 14 pack", "permission 15", "long 16", "readMore 17", "call", "email", "web", "social 1 ig", "select 21",
            "corner BOTTOM_RIGHT", "changed 3 Hello!", "started 3", "enter 3 Hello!", "child 1",
            "select 28", "zooming", "zooming", "zoomedOut"), calls)
        // After idle, the watermark radio group must show the tapped corner checked and the old
        // corner cleared.
        idle()
        assertTrue(row(VmWatermarkPositionBinding::class.java).radioButtonBottomRight.isChecked)
        assertTrue(!row(VmWatermarkPositionBinding::class.java).radioButtonTopLeft.isChecked)
    }

    @Test
    fun switchRowKeepsItsStateAndRecycledRowsLeaveTheirOldCellsAlone() {
        // Keeps the row's own SwitchVM object, to check that the cell, and not only the view,
        // holds the new value.
        val switch = rows.first { it.first is SwitchVM }.first as SwitchVM
        row(VmSwitchBinding::class.java).switchView.press()
        assertTrue(switch.amIOn)
        // Rebinding the same cell must restore the checked state from amIOn.
        adapter.notifyItemChanged(rows.indexOfFirst { it.first === switch }); layout()
        assertTrue(row(VmSwitchBinding::class.java).switchView.isChecked)
        // The rebind must not report the change again: only the press produced a callback.
        assertEquals(listOf("switch 23 true"), calls)

        // The EditText rebound, then it and the switch recycled for other cells: one callback per
        // change, and the first cells keep their own text and state.
        val title = rows[3].first as EditTextVM
        // calls is cleared after the EditText rebind, so one setText must now yield exactly one
        // changed entry.
        adapter.notifyItemChanged(3); layout(); calls.clear()
        row(VmEdittextBinding::class.java).editText.setText("Title")
        assertEquals(listOf("changed 3 Title", "started 3"), calls)
        // Keeps the holder at position 3, to check later that it is reused for the replacement
        // cell.
        val holder = list.findViewHolderForAdapterPosition(3)!!
        val subtitle = EditTextVM("subtitle", "Subtitle hint", "Sub")
        val off = SwitchVM("other", "Other", false)
        // Removing title and switch and then putting new cells in their places makes the list
        // rebind those rows for subtitle and off.
        adapter.updateData(rows.map { it.first } - title - switch); layout()
        adapter.updateData(rows.map { it.first }.map { if (it === title) subtitle else if (it === switch) off else it }); layout()
        // The reused row shows the new cell's text, while title still holds Title, so the rebind
        // did not write back into the old cell.
        assertEquals("Sub", (row(3) as VmEdittextBinding).editText.text.toString())
        assertTrue(holder === list.findViewHolderForAdapterPosition(3))
        assertEquals("Title", title.text)
        assertTrue(!row(VmSwitchBinding::class.java).switchView.isChecked)
        // The old SwitchVM keeps amIOn true, although the recycled switch now shows off unchecked.
        assertTrue(switch.amIOn)
    }

    @Test
    fun largeUpdatesInARowEndShowingTheLastList() {
        // The background diff runs on the calling thread, so each pair is diffed before the main
        // thread applies either result.
        overrideSchedulers(main = { AndroidMainScheduler() }, computation = { trampolineScheduler })
        try {
            // Each cell gets key kN and text N, so the keys give the order that keyAt is compared
            // against.
            fun cells(keys: IntRange): List<Cell> = keys.map { TextDetailVM("k$it", "$it") }
            val big = Adapter(cells(0 until 10), screen)
            // shown starts at 10 and follows only the insert and remove notifications, so it
            // matches itemCount only if every applied diff was reported consistently.
            var shown = big.itemCount
            big.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { shown += itemCount }
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { shown -= itemCount }
            })
            // Swapping in big replaces the list's adapter, and layout idles so any posted result
            // lands.
            list.adapter = big; layout()
            val last = cells(0 until 800)
            // A large then a small update, two different large ones, and the same large list twice.
            for (updates in listOf(listOf(cells(0 until 600), cells(0 until 5)), listOf(cells(0 until 600), cells(300 until 1000)), listOf(last, last))) {
                updates.forEach(big::updateData); layout()
                assertEquals(big.itemCount, shown)
                // The shown keys must equal the last update's keys, so an earlier result applied
                // late would fail here.
                assertEquals(updates.last().map { it.key }, (0 until big.itemCount).map(big::keyAt))
            }
        } finally {
            // Restores the default schedulers, so other tests do not run with these overrides.
            overrideSchedulers()
        }
    }
}
