/*
 * Shows one event's home screen as a list with a video-link row, an optional faces cell and the
 * event's albums, all fed from a store-backed view model. onCreate points the view model at the
 * event-home view store, routes every emitted state into render and sends Start. render saves the
 * state, rebuilds the cells through loadData and cellModelFromModel, and switches between the
 * spinner, the placeholder and the list. Cell taps come back through the listener callbacks, which
 * register a journey with the global store, send an action and start the next screen. Album edit
 * and delete use a context menu opened from code, with the chosen album held in mContextMenuAlbum
 * between showing the menu and handling the choice.
 */
package com.galsavia.common.screens

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.cells.AlbumVM
import com.galsavia.common.cells.HorizontalScrollVM
import com.galsavia.common.cells.VideoLinkVM
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.databinding.ActivityAlbumListingBinding
import com.galsavia.common.sdk.ViewStoreViewModel
import com.galsavia.common.utils.DialogUtil
import com.galsavia.common.utils.DrawableUtil
import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.AsyncState
import com.obvarex.entity.EventEntity
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.VideoLinkEntity
import com.obvarex.entity.userId
import com.obvarex.entity.utils.EventJourneyEventType
import com.obvarex.entity.utils.canIUpload
import com.obvarex.entity.utils.isEditable
import com.obvarex.entity.utils.shouldIShowMyFacesCell
import com.obvarex.entity.utils.JourneyType
import com.obvarex.features.EventHomeAction
import com.obvarex.features.EventHomeState
import com.obvarex.features.global.GlobalAction
import com.obvarex.log.Log
import com.obvarex.log.Tag

/**
 * Acts as the adapter's CellListener, and also implements the album and horizontal-scroll listener
 * interfaces for the cells it builds.
 */
class EventHomeActivity : AppCompatActivity(), CellListener, AlbumVM.AlbumVMListener,
    HorizontalScrollVM.HorizontalScrollVMListener {

    companion object {
        /**
         * Item ids for the album context menu, added in onCreateContextMenu and matched in
         * onContextItemSelected.
         */
        private const val ACTION_EDIT = 1
        private const val ACTION_DELETE = 2
    }

    private lateinit var binding: ActivityAlbumListingBinding
    private lateinit var adapter: Adapter
    /**
     * Latest state seen by render, null until the first one arrives; helpers that read it quietly
     * do nothing before then.
     */
    private var state: EventHomeState? = null
    private val viewModel: ViewStoreViewModel<EventHomeState, EventHomeAction> by viewModels()
    /**
     * Set by openContextMenu before the menu is built, read by onCreateContextMenu and
     * onContextItemSelected, and cleared once a choice is handled.
     */
    var mContextMenuAlbum: AlbumEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlbumListingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        viewModel.setViewStoreProvider { ObvarexApp.store.eventHomeViewStore() }
        // render is told whether a state is the first one, so the journey and the title are set
        // only once.
        viewModel.observeState(this, ::render)
        viewModel.send(EventHomeAction.Start)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Starts empty; loadData replaces the cells on every render.
        adapter = Adapter(emptyList(), this as CellListener)
        // Scroll state is not restored until the adapter has items, so the position survives
        // recreation even though the cells arrive later from the store.
        adapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause so the view model follows the activity's foreground state, and
        // Resume is sent on every return to this screen.
        viewModel.onResume()
        viewModel.send(EventHomeAction.Resume)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun finish() {
        // Back and the toolbar home button both end here, so Finish is always sent before the
        // activity closes.
        viewModel.send(EventHomeAction.Finish)
        super.finish()
        // Reverses the right_in/left_out animation used when opening child screens.
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    private fun render(newState: EventHomeState, first: Boolean) {
        // A state that arrives while closing is dropped without replacing the saved state or
        // touching views.
        if (isFinishing) {
            Log.i(Tag.UI, "isFinishing return")
            return
        }
        state = newState

        // If the first state has no event, neither the journey nor the title is set, because later
        // states are not first.
        if (first) {
            newState.event?.let { event ->
                val journeyType = JourneyType.Event(
                    EventJourneyEventType.EVENT_HOME,
                    event.id
                )
                ObvarexApp.store.send(
                    GlobalAction.RegisterJourney(journeyType)
                )

                setTitle(event.name)
            }
        }

        // loadData reads event and auth from the state saved just above, so the assignment must
        // come first.
        loadData(newState.albums, newState.videoLinks)

        // The full spinner with text appears only when there is nothing to show; a reload with
        // cells already present keeps the list visible.
        if (newState.isLoading && adapter.latestDataSet.isEmpty()) {
            Log.i(Tag.UI, "isLoading and adapter empty")
            binding.progress.progressBarWrapper.visibility = View.VISIBLE
            binding.progress.progressText.text = getString(R.string.loading_event)
            binding.progress.progressText.visibility = View.VISIBLE
            binding.placeholder.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE

            // Called before the early return too, so the add and favorites items track every
            // state.
            invalidateOptionsMenu()
            return
        }

        when {
            // Loading is over and no cells exist, for example when the state has no event or no
            // albums, so the placeholder is shown instead.
            adapter.latestDataSet.isEmpty() -> {
                Log.i(Tag.UI, "isLoading false but adapter empty")
                binding.placeholder.visibility = View.VISIBLE
                if (canIUpload()) {
                    binding.NoAlbumsTextView.text =
                        getString(R.string.placeholder_no_albums_uploadable)
                } else {
                    binding.NoAlbumsTextView.text = getString(R.string.placeholder_no_albums)
                }
                binding.progress.progressBarWrapper.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
            }
            else -> {
                Log.i(
                    Tag.UI,
                    "isLoading ${newState.isLoading} adapter data not empty"
                )
                binding.recyclerView.visibility = View.VISIBLE
                binding.placeholder.visibility = View.GONE
                binding.progress.progressText.visibility = View.GONE

                // While a call is pending, the bare progress bar shows over the list without its
                // text, which was hidden above.
                when {
                    newState.waitingForAPI != null -> {
                        binding.progress.progressBarWrapper.visibility = View.VISIBLE
                    }
                    else -> binding.progress.progressBarWrapper.visibility = View.GONE
                }
            }
        }
        invalidateOptionsMenu()
    }

    override fun onBackPressed() {
        // Routed through finish so the Finish action and the exit animation also apply to back.
        finish()
    }

    /*----------------
    activity navigation
    ------------------*/
    private fun addAlbumTapped() {
        // The entered name, limited to the configured length, goes to addAlbum, which checks the
        // event and permissions before sending anything.
        DialogUtil.showInputDialog(
            this,
            getString(R.string.dialog_create_album_title),
            getString(R.string.placeholder_add_album),
            resources.getInteger(R.integer.album_name_max_chars)
        ) {
            addAlbum(it)
        }
    }

    private fun showFaces() {
        // With no saved state nothing happens here, not even navigation.
        state?.let { newState ->
            newState.event?.let { event ->
                val journeyType = JourneyType.Event(
                    EventJourneyEventType.FACES,
                    event.id
                )
                ObvarexApp.store.send(
                    GlobalAction.RegisterJourney(journeyType)
                )
            }

            val isFaceSearchRequired = newState.isFaceSearchRequired
            // Only a loaded photo list with face search explicitly false opens the photos grid
            // directly; a null flag counts as required, so it opens MyPhotosActivity instead.
            if (newState.myPhotos is AsyncState.Loaded<*> &&
                isFaceSearchRequired != null &&
                isFaceSearchRequired == false
            ) {
                viewModel.send(EventHomeAction.ShowMyPhotos)
                startActivity(Intent(this, AlbumPhotosActivity::class.java))
            } else {
                startActivity(Intent(this, MyPhotosActivity::class.java))
            }

            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }

    private fun showFavorites() {
        state?.let { newState ->
            newState.event?.let { event ->
                val journeyType = JourneyType.Event(
                    EventJourneyEventType.FAVORITES,
                    event.id
                )
                ObvarexApp.store.send(
                    GlobalAction.RegisterJourney(journeyType)
                )
            }
        }

        // Unlike showFaces, this runs even when no state has arrived yet.
        viewModel.send(EventHomeAction.ShowFavorites)
        startActivity(Intent(this, FavoritesHomeActivity::class.java))
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    private fun showPhotosGridActivity(album: AlbumEntity) {
        state?.let { newState ->
            newState.event?.let { event ->
                val journeyType = JourneyType.Event(
                    EventJourneyEventType.PHOTOS_GRID,
                    event.id
                )
                ObvarexApp.store.send(
                    GlobalAction.RegisterJourney(journeyType)
                )
            }
        }

        // The album reaches the next screen through this action; the intent carries no extras.
        viewModel.send(EventHomeAction.ShowAlbum(album))
        startActivity(Intent(this, AlbumPhotosActivity::class.java))
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    private fun openVideoLink(videoLink: VideoLinkEntity) {
        state?.let { newState ->
            newState.event?.let { event ->
                val journeyType = JourneyType.Event(
                    EventJourneyEventType.VIDEO,
                    event.id
                )
                ObvarexApp.store.send(
                    GlobalAction.RegisterJourney(journeyType)
                )
            }
        }

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(videoLink.link)))
        } catch (e: Exception) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://${videoLink.link}")))
            } catch (e: Exception) {
            }
        }
    }

    /*------------------
    Context menu helper
    ---------------------*/
    private fun openContextMenu(view: View, album: AlbumEntity): Boolean {
        // The album is stored first because onCreateContextMenu reads it while the menu is built
        // inside openContextMenu.
        mContextMenuAlbum = album
        // Registration lasts only for this call, so a long press on the view alone never opens the
        // menu.
        registerForContextMenu(view)
        this.openContextMenu(view)
        unregisterForContextMenu(view)
        return true
    }

    /*------------------------
    AppBar
    -------------------------*/
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_albums, menu)

        // Add album button hidden if user does not have upload
        menu?.findItem(R.id.action_add)?.apply {
            // Hidden until a state with an event arrives, since canIUpload returns false without
            // one.
            isVisible = canIUpload()
        }

        //Favorites
        menu?.findItem(R.id.action_fav)?.apply {
            isVisible = when {
                // Shown when there are favorites, or when there are none but a favorites email is
                // set; with no favorites and no email it is hidden.
                state?.favorites.isNullOrEmpty() -> state?.emailForFavorites != null
                else -> true
            }
            when {
                // The icon marks whether any favorite photos exist.
                state?.favorites.isNullOrEmpty() -> {
                    icon = DrawableUtil.getDrawableFromIcon(
                        this@EventHomeActivity,
                        R.drawable.ic_favorite_album
                    )
                }
                else -> {
                    icon = DrawableUtil.getDrawableFromIcon(
                        this@EventHomeActivity,
                        R.drawable.ic_favorite_whenphotospresent
                    )
                }
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // No return here: the when below still runs, and the home id reaches super.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return when (item.itemId) {
            R.id.action_add -> {
                addAlbumTapped(); true
            }
            R.id.action_fav -> {
                showFavorites(); true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /*---------------------------
    Context menu
    ----------------------------*/
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // Without a stored album no items are added, so the menu is empty.
        mContextMenuAlbum?.let { _ ->
            menu.add(0, ACTION_EDIT, 1, R.string.album_action_edit)
            menu.add(0, ACTION_DELETE, 2, R.string.album_action_delete)
        } ?: run {
            return
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        super.onContextItemSelected(item)
        // The dialogs capture the album, so clearing the field below does not affect a later
        // confirm or rename.
        mContextMenuAlbum?.let { album ->
            when (item.itemId) {
                ACTION_EDIT -> {
                    DialogUtil.showInputDialogWithInitialText(
                        this,
                        getString(R.string.dialog_edit_album_title),
                        getString(R.string.placeholder_edit_album),
                        album.name,
                        resources.getInteger(R.integer.album_name_max_chars)
                    ) {
                        renameAlbum(album, it)
                    }
                }
                // Deletion waits for the user to confirm.
                ACTION_DELETE -> DialogUtil.showSure(this,
                    getString(R.string.confirm_delete_album_title),
                    getString(R.string.confirm_delete_album_message),
                    DialogInterface.OnClickListener { _, _ ->
                        deleteAlbum(album)
                    })
            }
            // flush data
            mContextMenuAlbum = null
        } ?: run {
            // Nothing was stored, so the item is reported as not handled.
            return false
        }
        return true
    }

    /*----------------------------
    Data functions
    ------------------------------*/
    private fun canIUpload(): Boolean =
        state?.event?.let { event ->
            var id: String? = null
            state?.let { newState ->
                newState.auth?.let {
                    id = it.userId()
                }
            }
            // Called on the event, so it names the extension function rather than this method.
            event.canIUpload(id)
        } ?: false

    private fun loadData(
        albums: List<AlbumEntity>?,
        videoLinks: List<VideoLinkEntity>?
    ) {
        // With no state or event the adapter keeps its previous cells. Cells are ordered as the
        // video-link row, then faces, then albums.
        state?.let { newState ->
            newState.event?.let { event ->
                val id: String? = newState.auth?.userId()
                val allCells = mutableListOf<Cell>()

                val isEditable = event.isEditable(id)
                var albumCells = mutableListOf<Cell>()

                /*
        videoLinks
         */
                videoLinks?.let { links ->
                    if (links.isNotEmpty()) {
                        // Video links
                        val videoLinkVMs = links.filter { it.name != null }.map { link ->
                            VideoLinkVM(
                                link.copy(),
                                link.name!!,
                                link.thumbnailURL
                            )
                        }
                        albumCells.add(HorizontalScrollVM(videoLinkVMs))
                    }
                }

                /*
        myFaces
         */
                if (event.shouldIShowMyFacesCell() && newState.albumPhotoCounts.isNotEmpty()) {
                    val faceCellsTitle = getString(R.string.faces_album_title)
                    cellModelFromModel(faceCellsTitle, isEditable, event)?.let { cell ->
                        // Faces
                        albumCells.add(cell)
                    }
                }

                /*
        albums
         */
                albums?.let { albumList ->
                    val albumListCells = albumList.mapNotNull { album ->
                        cellModelFromModel(album, isEditable, event)
                    }
                    albumCells.addAll(albumListCells)
                }

                allCells.addAll(albumCells)
                adapter.updateData(allCells)
            }
        }
    }

    /**
     * Dispatches on the model's type: an album gives a NORMAL cell, a String gives the FACES cell,
     * and anything else gives null, which mapNotNull drops.
     */
    private fun cellModelFromModel(
        model: Any,
        isEditable: Boolean,
        event: EventEntity
    ): Cell? {
        when (model) {
            is AlbumEntity -> {
                val cellModel = AlbumVM(
                    model.copy(),
                    model.name,
                    model.coverPhoto,
                    (model.photoCount ?: "--").toString(),
                    isEditable,
                    AlbumVM.Type.NORMAL
                )
                return cellModel
            }
            is String -> {
                // The cover is the first loaded photo's key and the count is the list size; while
                // my photos are not loaded this gives no image and "0", and five loaded photos
                // give "5".
                val image = (state?.myPhotos as? AsyncState.Loaded<List<PhotoEntity>>)?.state?.getOrNull(0)?.s3Key
                val numberOfPhotos =
                    (state?.myPhotos as? AsyncState.Loaded<*>)?.state?.let { it as List<*> }?.size ?: 0
                val cellModel = AlbumVM(
                    model,
                    model,
                    image,
                    numberOfPhotos.toString(),
                    false,
                    AlbumVM.Type.FACES
                )
                return cellModel
            }
        }
        return null
    }

    /*--------------------
    AlbumVM Listener
    -----------------------*/
    override fun didSelectItem(view: View, position: Int) {
        // The cell key decides the route: albums open their grid, the faces title string opens
        // faces.
        val cell = adapter.latestDataSet[position]
        when (val model = cell.key) {
            is AlbumEntity -> showPhotosGridActivity(model)
            is String -> showFaces()
        }
    }

    /*-------------------
    Entity Functions
    --------------------*/
    private fun addAlbum(name: String) {
        // The returns inside these inline lets leave addAlbum itself, so the guest action below
        // runs only when there is an event but no user id.
        state?.let { newState ->
            val userId: String? = newState.auth?.userId()

            newState.event?.let { event ->
                userId?.let { _ ->
                    if (event.isPhotographerDeleted == true) {
                        Toast.makeText(this, R.string.event_error_closed, Toast.LENGTH_LONG).show()
                        return
                    } else if (!canIUpload()) {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                        builder.setTitle(R.string.upload_permission_needed_title)
                            .setMessage(R.string.upload_permission_needed_message)
                        builder.setNegativeButton(
                            R.string.alert_not_now,
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            }
                        )
                        builder.setPositiveButton(
                            R.string.alert_cool_ok,
                            DialogInterface.OnClickListener { _, _ ->
                                viewModel.send(EventHomeAction.RequestAdminPermission)
                            }
                        )
                        val dialog: AlertDialog = builder.create()
                        dialog.show()
                        return
                    } else {
                        // Add the requested album
                        viewModel.send(EventHomeAction.AddAlbum(name))
                        return
                    }
                }
                // we don't have a userId
                viewModel.send(EventHomeAction.GuestTriedToModifyEvent)
            }
        }
    }

    private fun deleteAlbum(album: AlbumEntity) {
        viewModel.send(EventHomeAction.DeleteAlbum(album))
    }

    /*-------------------------
    Cell Listener
    ---------------------------*/
    override fun onTapMore(view: View, position: Int) {
        // Only album cells open the menu; taps on other cells are ignored.
        val cell = adapter.latestDataSet[position]
        when (val model = cell?.key) {
            is AlbumEntity -> {
                openContextMenu(view, model)
            }
            else -> {
            }
        }
    }

    private fun renameAlbum(album: AlbumEntity, name: String) {
        // The new name comes from the edit dialog in onContextItemSelected.
        viewModel.send(EventHomeAction.RenameAlbum(album, name))
    }

    /*
    HorizontalScrollView Actions
     */
    override fun didSelectHorizontalItem(position: Int) {
        // The position indexes the named video links shown in the row; getOrNull ignores a
        // position outside that list.
        state?.let { newState ->
            newState.videoLinks?.filter { it.name != null }?.getOrNull(position)?.let { link ->
                openVideoLink(link)
            }
        }
    }
}
