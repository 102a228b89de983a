/*
 * Shows a business profile screen: a header with social link buttons, a follow-by-code input, the
 * followed events and a contact and about section, all rebuilt from a ProfileState observed
 * through a ViewStoreViewModel. User gestures become ProfileAction or GlobalAction messages, and
 * the resulting state comes back through render, which sets visibility, refills the adapter
 * through loadData and handles one-shot flags that it clears by sending a follow-up action. The
 * per-event overflow menu is a handshake: showMore stores the event and row view, render opens the
 * menu once items arrive, and onContextItemSelected acts and clears those fields.
 */
package com.galsavia.common.screens

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.SearchView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.cells.BoldHeaderVM
import com.galsavia.common.cells.EventVM
import com.galsavia.common.cells.FollowNowVM
import com.galsavia.common.cells.ImageLinkButton
import com.galsavia.common.cells.ProfileContactVM
import com.galsavia.common.cells.ProfileHeaderVM
import com.galsavia.common.cells.ProfileHeaderVMListener
import com.galsavia.common.cells.SocialButtonType
import com.galsavia.common.cells.TextDetailVM
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.cells.getSocialButtonType
import com.galsavia.common.databinding.ProfileBinding
import com.galsavia.common.sdk.ViewStoreViewModel
import com.galsavia.common.sdk.constantsState
import com.galsavia.common.utils.ColorUtil
import com.galsavia.common.utils.DialogUtil
import com.galsavia.common.utils.ShareUtil
import com.obvarex.entity.ConstantsState
import com.obvarex.entity.EventEntity
import com.obvarex.entity.ProfileEntity
import com.obvarex.entity.userId
import com.obvarex.entity.utils.AppJourneyEventType
import com.obvarex.entity.utils.EventJourneyEventType
import com.obvarex.entity.utils.JourneyType
import com.obvarex.entity.utils.amIAllowedToView
import com.obvarex.entity.utils.eventCode
import com.obvarex.entity.utils.isEventViewable
import com.obvarex.entity.utils.isObvarexApp
import com.obvarex.entity.utils.shareableEventCode
import com.obvarex.features.EventActionItem
import com.obvarex.features.ProfileAction
import com.obvarex.features.ProfileState
import com.obvarex.features.global.GlobalAction
import com.obvarex.log.Log
import com.obvarex.log.Tag
import java.util.Locale

/**
 * The fragment is the listener for every cell it builds, because the Adapter is created with this
 * as its CellListener, so taps from any row land in the overrides below.
 */
class ProfileFragment : Fragment(R.layout.profile), CellListener, EventVM.FollowingEventListRModelListener,
    FollowNowVM.FollowNowVMListener,
    ProfileContactVM.ProfileContactVMListener,
    ProfileHeaderVMListener, View.OnClickListener {

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProfileBinding

    /**
     * Gets its provider in onCreate, which runs before onViewCreated starts observing state.
     */
    private val viewModel: ViewStoreViewModel<ProfileState, ProfileAction> by viewModels()

    /**
     * Latest state passed to render. loadData, the event filters, the menu check and the contact
     * buttons all read it, so they do nothing until the first emission arrives.
     */
    private var state: ProfileState? = null

    /**
     * One instance is reused across every list rebuild, so the typed event code and the processing
     * flag survive adapter updates.
     */
    private val followNowVM by lazy { FollowNowVMFactory() }

    /**
     * Current search query; a non-null value means the user typed into the search field. It is
     * cleared when the search view closes or when the options menu is rebuilt.
     */
    private var mSearchString: String? = null

    /**
     * Created in onViewCreated only when an activity is attached; render relies on it being set.
     */
    private lateinit var adapter: Adapter

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created. A
     * grant goes straight to makeCall, and a denial only shows a toast.
     */
    private val runWithPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            // Permission is granted. Continue the action or workflow in your
            // app.
            makeCall()

        } else {
            // Explain to the user that the feature is unavailable because the
            // features requires a permission that the user has denied. At the
            // same time, respect the user's decision. Don't link to system
            // settings in an effort to convince the user to change their
            // decision.
            Toast.makeText(activity as Context, R.string.no_call_permission, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider has to be in place before any send or observeState call on the view model.
        viewModel.setViewStoreProvider(ProfileViewStoreFactory)
    }

    override fun onResume() {
        super.onResume()
        if (mSearchString != null) {
            // Rebuilding the menu runs onCreateOptionsMenu, which drops a leftover query and
            // restores the full list.
            activity?.invalidateOptionsMenu()
        }
        viewModel.onResume()
        // The store is resumed first so the Resume action is handled by an active store.
        viewModel.send(ProfileAction.Resume)
    }

    override fun onPause() {
        super.onPause()

        // Paired with viewModel.onResume in onResume.
        viewModel.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ProfileBinding.bind(view)

        // All view setup sits inside activity?.let; without an attached activity the adapter stays
        // uninitialized.
        activity?.let {
            binding.fab.setOnClickListener(this)

            adapter = Adapter(emptyList(), this)
            // The list starts empty and fills asynchronously, so scroll position is restored only
            // after real items arrive.
            adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            binding.recyclerView.layoutManager = LinearLayoutManager(it)
            binding.recyclerView.adapter = adapter

            // Tied to viewLifecycleOwner so render is not called on a destroyed view.
            viewModel.observeState(viewLifecycleOwner) { state, _ ->
                render(state)
            }

            // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called at all.
            this.setHasOptionsMenu(true)

            binding.swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(it, R.color.colorPrimary),
                ContextCompat.getColor(it, R.color.colorAccent)
            )
            // A pull cycles the store through pause and resume, resends Resume and resets the app
            // store. The spinner is stopped at once, and the progress overlay in render shows
            // loading instead.
            binding.swipeRefresh.setOnRefreshListener {
                viewModel.onPause()
                viewModel.onResume()
                viewModel.send(ProfileAction.Resume)
                ObvarexApp.resetStore()
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * The next three fields carry the context menu handshake: showMore sets the event and view,
     * render sets the items, and onContextItemSelected clears all three.
     */
    private var mContextItems: List<EventActionItem>? = null
    private var mContextView: View? = null
    private var mContextMenuEvent: EventEntity? = null

    private fun render(newState: ProfileState) {
        activity?.run {
            // run is inline, so this return leaves render entirely while the activity is
            // finishing.
            if (isFinishing) return
        }

        // Stored before loadData, which reads this field rather than its argument.
        state = newState

        activity?.run {
            // The overlay stays up while any API wait is pending or while profile or events are
            // missing. For example, waitingForAPI null with a profile but null events still shows
            // it.
            binding.progress.progressBarWrapper.visibility =
                if (newState.waitingForAPI == null && newState.profile != null &&
                    newState.events != null
                ) View.GONE else
                    View.VISIBLE

            // The error shows only when offline with no profile. Offline with a cached profile
            // shows the stale content instead.
            binding.offlineError.visibility = if (newState.isOffline && newState.profile == null) View.VISIBLE else View.GONE

            binding.recyclerView.visibility =
                if (newState.profile == null || newState.events == null) View.GONE else View.VISIBLE
            // Reads the list visibility set just above, so admins see the button only when the
            // list is shown.
            binding.fab.visibility =
                if (newState.isUserAdmin && binding.recyclerView.isVisible) View.VISIBLE else View.GONE

            if (newState.profile != null && newState.events != null) {
                loadData(mSearchString)
            } else {
                adapter.updateData(emptyList())
            }

            // Rebuilds the menu so the search item follows the current event count.
            invalidateOptionsMenu()

            // Clear the follow input once the follow request has finished
            if (followNowVM.isProcessing && !newState.followEventRequestInFlight) {
                followNowVM.text = null
            }

            // Set after the check above, so that check compares the previous render's flag with
            // the new one: a true to false change means the request just finished.
            followNowVM.isProcessing = newState.followEventRequestInFlight

            // The action sheet is one-shot. The menu opens from these items, and
            // DismissActionSheet clears them so the next render does not reopen it.
            if (!newState.eventActionItems.isNullOrEmpty()) {
                Log.i(Tag.UI, "Profile: Opening context menu")
                mContextItems = newState.eventActionItems
                openContextMenu()

                viewModel.send(ProfileAction.DismissActionSheet)
            }
            // Comparing with true also covers null. ClearAdminPermissionRequest is sent right
            // after, so the dialog appears once per request.
            if (newState.permissionReqSent == true) {
                DialogUtil.showOk(
                    this, getString(R.string.permission_req_sent_title),
                    getString(R.string.permission_req_sent_message)
                )
                viewModel.send(ProfileAction.ClearAdminPermissionRequest)
            }
        }
    }

    /**
     * Builds one of two lists. A non-empty query gives only matching event cells. Otherwise it
     * builds the header, the follow input, the events, then the about header, the contact cell and
     * the about text. mSearchModeOn records which list is shown.
     */
    private fun loadData(searchText: String? = null) {
        Log.i(Tag.UI, "loadData")

        state?.run {

            profile?.let { profile ->
                activity?.run {
                    val cellVMs = mutableListOf<Cell>()

                    // run and let are inline, so return ends loadData after showing the filtered
                    // list, skipping the header and about cells.
                    if (!searchText.isNullOrEmpty()) {
                        mSearchModeOn = true
                        cellVMs.addAll(eventsVM(searchText))
                        adapter.updateData(cellVMs)
                        return
                    }

                    // super cell
                    cellVMs.add(profileHeaderVM(profile))
                    // The shared followNowVM is inserted, not a new cell, so its text survives the
                    // rebuild.
                    cellVMs.add(followNowVM)

                    // list of events
                    cellVMs.addAll(eventsVM())

                    // about
                    cellVMs.add(BoldHeaderVM(this.resources.getString(R.string.profile_about_us)))
                    cellVMs.add(ProfileContactVM())
                    cellVMs.add(TextDetailVM(profile.about, profile.about))

                    // Leaving search mode is recorded before the menu rebuild that reads it.
                    mSearchModeOn = false
                    invalidateOptionsMenu()

                    adapter.updateData(cellVMs)
                }
            }
        }
    }

    /**
     * Case-insensitive substring match, using the default locale, on the event code or the name.
     * For example "wed" matches a name "Wedding" or a code containing "WED". Unlike the unfiltered
     * list, archived events are not skipped here. Events that cellModelFromModel rejects are
     * dropped, and null state or events yields an empty list.
     */
    private fun eventsVM(searchText: String): List<Cell> {
        state?.events?.run {
            val searchText2 = searchText.lowercase(Locale.getDefault())
            val cellVMs = ArrayList<Cell>()
            filter {
                (it.eventCode()).lowercase(Locale.getDefault()).contains(searchText2) || it.name.lowercase(Locale.getDefault())
                    .contains(searchText2)
            }.forEach {
                val cellVM = cellModelFromModel(it)
                cellVM?.run {
                    cellVMs.add(cellVM)
                }
            }
            return cellVMs
        }
        return listOf()
    }

    /**
     * Builds the unfiltered event cells in state order, skipping archived events and events the
     * viewer may not see.
     */
    private fun eventsVM(): List<Cell> {
        state?.events?.run {
            val cellVMs = ArrayList<Cell>()
            val channelIds = ArrayList<String?>()
            forEach {
                // isArchived is nullable; only an explicit true skips the event.
                if (it.isArchived == true) return@forEach // Skip archived events
                val cellVM = cellModelFromModel(it)
                cellVM?.run {
                    cellVMs.add(cellVM)
                    channelIds.add(it.channel)
                }
            }

            return cellVMs
        }
        return listOf()
    }

    /**
     * Social buttons are attached only when the link list is non-empty and matches the type list
     * in length. Index 0 to 3 go to button1 to button4, and later links are ignored. For example,
     * five matched links fill four slots, while three links with two types give no buttons.
     */
    private fun profileHeaderVM(profile: ProfileEntity): ProfileHeaderVM {
        val profileHeaderVM = ProfileHeaderVM(profile, profile.coverPhoto, profile.profilePic)

        if (profile.socialLinks.isNotEmpty() && profile.socialLinks.size == profile.socialLinkTypes.size) {
            for ((index, link) in profile.socialLinks.withIndex()) {
                // getSocialButtonType may return null for a type it does not know. Then button is
                // null, and that slot is assigned null.
                val linkType = getSocialButtonType(profile.socialLinkTypes[index].toInt())

                val button = linkType?.let { type ->
                    val button_ = type.let { drawableForLinkType(linkType) }?.let { ImageLinkButton(link, it) }

                    button_
                }

                when (index) {
                    0 -> profileHeaderVM.button1 = button
                    1 -> profileHeaderVM.button2 = button
                    2 -> profileHeaderVM.button3 = button
                    3 -> profileHeaderVM.button4 = button
                }
            }
        }

        return profileHeaderVM
    }

    /**
     * The when covers every SocialButtonType, so adding a new type requires a branch here. EMPTY
     * is the only type with no icon.
     */
    private fun drawableForLinkType(linkType: SocialButtonType): Int? {
        when (linkType) {
            SocialButtonType.FACEBOOK -> {
                return R.drawable.ic_facebook
            }
            SocialButtonType.INSTAGRAM -> {
                return R.drawable.ic_instagram
            }
            SocialButtonType.YOUTUBE -> {
                return R.drawable.ic_youtube
            }
            SocialButtonType.VIMEO -> {
                return R.drawable.ic_vimeo
            }
            SocialButtonType.TWITTER -> {
                return R.drawable.ic_twitter
            }
            SocialButtonType.PINTREST -> {
                return R.drawable.ic_pinterest
            }
            SocialButtonType.WHATSAPP -> {
                return R.drawable.ic_whatsapp
            }
            SocialButtonType.EMPTY -> {
                return null
            }
        }
    }

    /**
     * Returns null for events that amIAllowedToView rejects, given the app flavour, the whitelabel
     * id and the current user id; both event builders drop those nulls.
     */
    private fun cellModelFromModel(event: EventEntity): Cell? {
        // Logs the same inputs that the visibility check below uses.
        Log.i(Tag.UI, "eventWid:" + event.whitelabelId + " isObvarexApp: " + constantsState.isObvarexApp() + " wId: " + constantsState.whitelabelId + " user: " + state?.authState?.userId())
        if (!event.amIAllowedToView(constantsState.isObvarexApp(), constantsState.whitelabelId, state?.authState?.userId())) {
            return null
        }

        // The cell shows the shareable code, so the code users see matches what shareEvent sends.
        val cellVM = EventVM(event, event.name, event.getCoverPhoto(), event.shareableEventCode())

        cellVM.isShouldShowMute = event.isMuted

        return cellVM
    }

    /**
     * The stored row view is registered only while the menu opens and is unregistered at once, so
     * a long-press on that row does not show the menu at other times. With no stored view nothing
     * happens, and exceptions are ignored.
     */
    private fun openContextMenu() {
        activity?.let { a ->

            this.mContextView?.run {
                try {
                    registerForContextMenu(this)
                    a.openContextMenu(this)
                    unregisterForContextMenu(this)
                } catch (e: Exception) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Each item's id and order is its index in mContextItems, which onContextItemSelected uses to
     * find the action again.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)

        activity?.let { a ->
            mContextItems?.withIndex()?.forEach { (i, actionItem) ->
                if (actionItem.isDestructive) {
                    val spanString = SpannableString(actionItem.title)
                    // Destructive titles are tinted with colorPrimaryDark across the whole title.
                    spanString.setSpan(
                        ForegroundColorSpan(
                            ColorUtil.getColor(
                                a,
                                R.color.colorPrimaryDark
                            )
                        ), 0, spanString.length, 0
                    )
                    menu.add(Menu.NONE, i, i, spanString)
                } else {
                    menu.add(Menu.NONE, i, i, actionItem.title)
                }
            }
        }
    }

    /**
     * Returns false unless the event, the activity, the items and an item at that index are all
     * present. Confirming actions only send from the dialog's positive button, so cancelling sends
     * nothing.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        super.onContextItemSelected(item)

        val event = mContextMenuEvent ?: return false
        val activity = activity ?: return false
        val contextItems = mContextItems ?: return false
        val actionItem = contextItems.getOrNull(item.itemId) ?: return false

        // Captures the local event and actionItem, so dialog callbacks still work after the fields
        // are cleared below.
        fun doAction() {
            viewModel.send(ProfileAction.PerformActionItem(event, actionItem))
        }

        when (actionItem) {
            is EventActionItem.AssignHash -> {
                activity.run {
                    // The dialog is prefilled with the current hashId and capped by a resource
                    // length. The entered value is written into the action item before it is sent.
                    DialogUtil.showInputDialogWithInitialText(
                        this,
                        getString(R.string.hashid_assign_alert_title),
                        getString(R.string.hashid_assign_alert_message),
                        event.hashId, resources.getInteger(R.integer.hash_id_max_chars),
                        inputFilter = HashIdInputFilter,
                        okTapped = { hashId ->
                            actionItem.hashId = hashId
                            doAction()
                        })
                }
            }
            is EventActionItem.Mute, is EventActionItem.Unmute, is EventActionItem.Reopen -> {
                // These act at once, with no confirmation.
                doAction()
            }
            is EventActionItem.Unfollow -> {
                activity.run {
                    // The unfollow journey is recorded only after confirmation, just before the
                    // action is sent.
                    DialogUtil.showSure(
                        this,
                        getString(R.string.unfollow_confirm_title),
                        getString(R.string.unfollow_confirm_message)
                    ) { _, _ ->
                        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.UNFOLLOW)))
                        doAction()
                    }
                }
            }
            is EventActionItem.PermissionToUpload -> {
                activity.run {
                    DialogUtil.showSure(
                        this,
                        getString(R.string.permtoupload_confirm_title),
                        getString(R.string.permtoupload_confirm_message)
                    ) { _, _ -> doAction() }
                }
            }
            is EventActionItem.EditName -> {
                activity.run {
                    // Prefilled with the current name; the entered name is written into newName
                    // before sending.
                    DialogUtil.showInputDialogWithInitialText(
                        this,
                        getString(R.string.dialog_edit_event_title),
                        getString(R.string.placeholder_edit_event),
                        event.name, resources.getInteger(R.integer.event_name_max_chars),
                        okTapped = { name ->
                            actionItem.newName = name
                            doAction()
                        })
                }
            }
            is EventActionItem.Close -> {
                activity.run {
                    DialogUtil.showSure(
                        this,
                        getString(R.string.close_confirm_title),
                        getString(R.string.close_confirm_message)
                    ) { _, _ ->
                        doAction()
                    }
                }
            }
            is EventActionItem.Archive -> {
                activity.run {
                    DialogUtil.showSure(
                        this,
                        getString(R.string.archive_confirm_title),
                        getString(R.string.archive_confirm_message)
                    ) { _, _ ->
                        doAction()
                    }
                }
            }
            else -> {
                // Nothing
            }
        }

        // cleanup
        mContextMenuEvent = null
        // Cleared right away, even with a dialog still open. A second selection needs a fresh
        // showMore, since a missing event returns false.
        mContextView = null
        mContextItems = null

        // Also returns true for actions with no branch here.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The item is reported handled here; the SearchView set as its action view handles the
            // actual searching.
            R.id.search -> {
                System.out.print("Search events")
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Counts every event, archived included. Three events give false, so the search item is
     * removed, and four give true.
     */
    private fun isSearchMenuEnabled(): Boolean {
        return (state?.events?.size ?: 0) > 3
    }

    /**
     * True while the list shows filtered results; clearSearchResults rebuilds the list only in
     * that case.
     */
    var mSearchModeOn: Boolean = false
    private var mSearchMenu: MenuItem? = null

    /**
     * Does nothing unless filtered results are showing.
     */
    private fun clearSearchResults() {
        if (mSearchModeOn) {
            loadData(null)
        }
    }

    /**
     * Passes the query straight to loadData, which shows the filtered list for any non-empty text.
     */
    fun search(searchText: String) {
        loadData(searchText)
    }

    /**
     * Runs on every invalidateOptionsMenu, and render and loadData call that often, so the menu is
     * inflated and its listeners rewired each time.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val activity = activity ?: return
        activity.menuInflater.inflate(R.menu.menu_events, menu)

        // Without a search item in the inflated menu there is nothing to configure.
        mSearchMenu = menu.findItem(R.id.search) ?: return

        if (!isSearchMenuEnabled()) {
            // With three or fewer events the search item is removed from the menu.
            menu.removeItem(mSearchMenu!!.itemId)
            return
        }

        // Gives up quietly if the action view is not a SearchView.
        val searchMenu = (mSearchMenu!!.actionView as? SearchView) ?: return

        // A query left from an earlier menu is dropped on every rebuild, and the full list comes
        // back.
        if (mSearchString != null) {
            clearSearchResults()
            mSearchString = null
        }

        // Returning false keeps the SearchView's own close behaviour after the query is cleared.
        searchMenu.setOnCloseListener {
            mSearchString = null
            clearSearchResults()
            false
        }

        // Config text edit field in the menu
        searchMenu.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // False leaves the submit to the SearchView's default handling; filtering already
                // happens as the user types.
                return false
            }

            // Only non-empty text is stored and searched. Emptying the field leaves the last query
            // and the filtered list in place until the view closes.
            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.run {
                    if (isNotEmpty()) {
                        mSearchString = newText

                        search(newText)
                    }
                }

                return true
            }
        })
    }

    /**
     * Looks up the row in the adapter's latest data; rows whose key is not an EventEntity are
     * ignored.
     */
    override fun didSelectItem(view: View, position: Int) {
        (adapter.latestDataSet.getOrNull(position)?.key as? EventEntity)?.let { userTappedOnEvent(it) }
    }

    override fun shareEvent(position: Int) {
        (adapter.latestDataSet.getOrNull(position)?.key as? EventEntity)?.let { shareEvent(it) }
    }

    /**
     * Stores the event and the tapped view for the menu anchor, then asks for action items; the
     * menu opens later from render.
     */
    override fun showMore(view: View, position: Int) {
        (adapter.latestDataSet.getOrNull(position)?.key as? EventEntity)?.let {
            mContextMenuEvent = it
            mContextView = view
            viewModel.send(ProfileAction.LoadActionSheet(it))
        }
    }

    // follow Now listener
    override fun keyboardEnterTapped(position: Int, editText: EditText): Boolean {
        // Enter and the button share followEvent.
        followEvent()
        return false
    }

    override fun buttonTapped(position: Int) {
        followEvent()
    }

    /**
     * Does nothing for null or empty text. Otherwise the follow journey is recorded and the
     * entered code is sent.
     */
    private fun followEvent() {
        if (followNowVM.text?.isNotEmpty() == true) {
            ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.FOLLOW)))
            viewModel.send(ProfileAction.FollowEvent(followNowVM.text!!))
        }
    }

    /**
     * The journey is recorded before the permission prompt, so it is counted even if the
     * permission is denied.
     */
    override fun button1Tapped() {
        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.PROFILE_CONTACT)))
        // The call is placed from the permission callback, not here.
        runWithPermission.launch(Manifest.permission.CALL_PHONE)
    }

    /**
     * Dials through ACTION_CALL with a URI built from profile.phone; without a profile or an
     * activity it does nothing.
     */
    private fun makeCall() {
        val profile = state?.profile ?: return

        activity?.let {
            val callIntent = Intent(Intent.ACTION_CALL)
            callIntent.data = Uri.parse("tel:" + profile.phone)
            it.startActivity(callIntent)
        }
    }

    override fun button2Tapped() {
        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.PROFILE_CONTACT)))
        val profile = state?.profile ?: return

        activity?.let {
            // The address is in both the mailto URI and EXTRA_EMAIL, and a chooser lets the user
            // pick the mail app.
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", profile.email, null))
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(profile.email))

            it.startActivity(Intent.createChooser(emailIntent, it.getString(R.string.send_mail_hint)))
        }
    }

    override fun button3Tapped() {
        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.PROFILE_CONTACT)))
        val profile = state?.profile ?: return

        // The profile was already checked, but webLinkTapped reads it again for the page title.
        webLinkTapped(profile.website)
    }

    /**
     * Opens the in-app web screen with the business name as title and the link as the URL, using a
     * slide transition.
     */
    private fun webLinkTapped(link: String?) {
        val profile = state?.profile ?: return

        activity?.let {
            val webIntent = Intent(it, WebActivity::class.java)
            webIntent.putExtra("com.galsavia.htmltitle", profile.businessName)
            webIntent.putExtra("com.galsavia.htmlurl", link)
            it.startActivity(webIntent)

            it.overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }

    /**
     * buttonIndex reads socialLinkTypes directly. It lines up with the links because
     * profileHeaderVM attaches buttons only when the two lists have equal length. An unknown type
     * returns without opening anything.
     */
    override fun profileHeaderSocialLinksTapped(buttonIndex: Int, link: String?) {
        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.PROFILE_WEBLINK)))
        val profile = state?.profile ?: return

        when (getSocialButtonType(profile.socialLinkTypes[buttonIndex].toInt()) ?: return) {
            SocialButtonType.FACEBOOK,
            SocialButtonType.INSTAGRAM,
            SocialButtonType.YOUTUBE,
            SocialButtonType.VIMEO,
            SocialButtonType.TWITTER,
            SocialButtonType.PINTREST
            -> {
                // Web-based networks open in the in-app browser with the business name as title.
                val webIntent = Intent(activity as Context, WebActivity::class.java)
                webIntent.putExtra("com.galsavia.htmltitle", profile.businessName)
                webIntent.putExtra("com.galsavia.htmlurl", link)
                startActivity(webIntent)
                activity?.run {
                    overridePendingTransition(R.anim.right_in, R.anim.left_out)
                }
            }
            SocialButtonType.WHATSAPP -> {
                // WhatsApp links go to an ACTION_VIEW intent instead of the in-app browser; a null
                // link does nothing.
                link?.let {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(it)
                    )
                    startActivity(intent)
                }
            }
            SocialButtonType.EMPTY -> {
                // Do Nothing
            }
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.fab) {
            // The button is shown only to admins, as set in render.
            startActivity(Intent(activity as Context, CreateNewEventActivity::class.java))
        }
    }

    // Helpers

    private fun userTappedOnEvent(event: EventEntity) {
        // Nothing happens until constants are loaded. The event goes to the store through
        // ShowEvent before navigating, because the started activity gets no extras.
        val constants = state?.constants ?: return
        viewModel.send(ProfileAction.ShowEvent(event))
        displayAlbumsListActivity(activity, constants, event)
    }

    /**
     * The profile's eventShareText is used as a template, with each {{eventCode}} and
     * {{eventName}} replaced. For example "Join {{eventName}}: {{eventCode}}" becomes the event's
     * name and shareable code. With no profile or template, the formatted resource string with
     * name, app name, code and both store URLs is used.
     */
    private fun shareEvent(event: EventEntity) {
        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.Event(EventJourneyEventType.EVENT_SHARE, event.id)))
        val activity = activity ?: return

        val shareEventMessage = state?.profile?.eventShareText?.replace("{{eventCode}}", event.shareableEventCode())?.replace("{{eventName}}", event.name)
            ?: run {
                String.format(
                    getString(R.string.share_event_message),
                    event.name,
                    getString(R.string.app_name),
                    event.shareableEventCode(),
                    getString(R.string.android_app_store_url),
                    getString(R.string.ios_app_store_url)
                )
            }

        ShareUtil.shareText(
            activity,
            String.format(activity.getString(R.string.share_event_title), event.shareableEventCode()),
            shareEventMessage
        )
    }

    companion object {

        /**
         * Shared so other screens can open an event the same way. A deleted photographer shows a
         * notice and stops. An event that isViewable rejects for maxEventBuildSupported shows an
         * update prompt and stops. Any other event opens EventHomeActivity with a slide
         * transition.
         */
        internal fun displayAlbumsListActivity(activity: Activity?, constants: ConstantsState, event: EventEntity) {
            activity?.let {

                if (event.isPhotographerDeleted == true) {
                    AlertDialog.Builder(it)
                        .setTitle(R.string.closed_event_try_open_title)
                        .setMessage(R.string.closed_event_try_open_message)
                        .setPositiveButton(
                            R.string.dialog_button_ok,
                            DismissDialogClickListener
                        )
                        .show()
                    return
                }

                if (!event.isEventViewable(constants.maxEventBuildSupported)) {
                    AlertDialog.Builder(it)
                        .setTitle(R.string.event_not_viewable_update_needed_title)
                        .setMessage(R.string.event_not_viewable_update_needed_message)
                        .setPositiveButton(
                            R.string.event_not_viewable_update_needed_action,
                            OpenPlayStoreClickListener(it)
                        )
                        .show()
                    return
                }

                it.startActivity(Intent(it, EventHomeActivity::class.java))
                it.overridePendingTransition(R.anim.right_in, R.anim.left_out)
            }
        }
    }
}
