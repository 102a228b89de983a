/*
 * Shows a grid of photos for an album, a faces result set or favorites, driven by states from a
 * view store. onCreate connects the view model to the app store's album photos view store, observes its
 * states and sends Resume. Each state goes through render, which stores it and rebuilds the title,
 * the add button, the progress overlay, the cells, the placeholder and the options menu. User
 * actions go back as AlbumPhotosAction messages. Uploading runs permission request, then gallery
 * picker, then upload, and picked images are held back until the state carries an event.
 */
package com.galsavia.common.screens

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.cells.FooterVM
import com.galsavia.common.cells.PhotoGridVM
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.feature.auth.LoginManager
import com.galsavia.common.sdk.ViewStoreViewModel
import com.galsavia.common.utils.DialogUtil
import com.galsavia.common.utils.GalleryImage
import com.galsavia.common.utils.GetGalleryImages
import com.obvarex.entity.FileToUpload
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.UserEventRole
import com.obvarex.features.AlbumPhotosAction
import com.obvarex.features.AlbumPhotosState
import com.obvarex.features.PhotoGridContent
import com.obvarex.log.Log
import com.obvarex.log.Tag

class AlbumPhotosActivity : PhotosGridActivity(), View.OnClickListener, PhotoGridVM.PhotoGridVMListener, CellListener {

    /**
     * Every user action is sent through this view model, and every state comes back through the
     * observer set up in onCreate.
     */
    private val viewModel: ViewStoreViewModel<AlbumPhotosState, AlbumPhotosAction> by viewModels()
    /**
     * Latest state passed to render. It is null until the first emission, and every reader treats
     * null as nothing to show yet.
     */
    private var state: AlbumPhotosState? = null
    /**
     * Gallery picks that arrived before the state had an event. They are held here until
     * uploadPhotosIfPending sends them.
     */
    private var filesToUpload: List<GalleryImage>? = null

    /**
     * Each picked image gets an upload key built from date added, size, event channel and name,
     * joined by hyphens. For example, date 1700, size 2048, channel c1 and name a.jpg give
     * "1700-2048-c1-a.jpg". A missing date or size leaves that field empty.
     */
    private val pickImages = registerForActivityResult(GetGalleryImages(ObvarexApp.appContext.contentResolver)) { images ->
        Log.i(Tag.UploadPhotos, "Total ${images.size} images selected.")
        val currentEvent = state?.event
        // Sending needs both an event, for the channel part of the key, and a valid view store.
        // Otherwise the images are held back for later.
        if (currentEvent != null && viewModel.isViewStoreValid) {
            val actionEvent = currentEvent
            val files = images.mapTo(mutableListOf()) { image ->
                FileToUpload(image.uri, "${image.dateAdded ?: ""}-${image.size ?: ""}-${actionEvent.channel}-${image.name}", image.name, image.dateAdded, this)
            }
            viewModel.send(AlbumPhotosAction.UploadImages(files))
        } else {
            // No event yet; upload once the state provides one
            filesToUpload = images
        }
    }

    /**
     * Only a granted read permission launches the picker. A refusal just shows a long toast.
     */
    private val runWithPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                pickImages.launch(true)
            } else {
                Toast.makeText(this, R.string.no_imageread_permission, Toast.LENGTH_LONG).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider must be set before observeState and send, because both go through the view
        // store it supplies.
        viewModel.setViewStoreProvider { ObvarexApp.store.albumPhotosViewStore() }
        // isFirst is passed on so that render installs the span lookup only once.
        viewModel.observeState(this) { state, isFirst ->
            render(state, isFirst)
        }
        // onResume here is paired with onPause in onDestroy, so the view model stays resumed for
        // the activity's whole life. Resume is sent once per creation, after observation has
        // started.
        viewModel.onResume()
        val action = AlbumPhotosAction.Resume
        viewModel.send(action)
    }

    override fun onResume() {
        super.onResume()
        // Retries held-back images each time the activity comes back to the foreground.
        uploadPhotosIfPending()
    }

    override fun finish() {
        // Finish is sent before super.finish, so the store is also told when goToFacesWithRest
        // closes the screen.
        val action = AlbumPhotosAction.Finish
        viewModel.send(action)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onPause()
    }

    override fun configureTitle() {
        // Faces and Favorites use fixed strings and Album uses the album's name. With no state
        // yet, the title is set to null.
        title = when (state?.photoGridContent) {
            PhotoGridContent.Faces -> getString(R.string.faces_album_title)
            PhotoGridContent.Favorites -> getString(R.string.favorites_title)
            PhotoGridContent.Album -> state?.album?.name
            null -> null
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Before the first state there is nothing to decide on, so only the base menu is built.
        val screenContent = state?.photoGridContent ?: return super.onCreateOptionsMenu(menu)
        this.menu = menu
        // While the placeholder or the progress overlay is showing, the menu is still kept but no menu
        // resource is inflated.
        if (binding.placeholder.visibility == View.VISIBLE || binding.progress.progressBarWrapper.visibility == View.VISIBLE) {
            // Menu might be called when there is no data
            // Just return
            return super.onCreateOptionsMenu(menu)
        }

        val photosSelected = isAnythingSelected(adapter.latestDataSet)
        when (screenContent) {
            PhotoGridContent.Favorites,
            PhotoGridContent.Faces -> {
                if (mode === GridMode.Select) {
                    menuInflater.inflate(R.menu.menu_photo_grid_selected, menu)
                    enableDisableShareButton(isAnythingSelected(adapter.latestDataSet))
                } else {
                    menuInflater.inflate(R.menu.menu_photo_grid, menu)
                }
            }

            PhotoGridContent.Album -> {
                when {
                    mode === GridMode.Select -> {
                        // Owners and admins get the editable menu only once something is selected.
                        // Viewers always get the selected menu, and a null role inflates nothing.
                        when (state?.userEventRole) {
                            UserEventRole.Owner,
                            UserEventRole.Admin -> {
                                if (photosSelected) {
                                    menuInflater.inflate(R.menu.menu_photo_grid_selected_editable, menu)
                                    val item = menu.findItem(R.id.action_save_to_gallery)
                                    // The save-to-gallery icon is tinted white after inflation.
                                    DrawableCompat.setTint(item.icon!!, Color.WHITE)
                                }
                            }

                            UserEventRole.Viewer -> {
                                menuInflater.inflate(R.menu.menu_photo_grid_selected, menu)
                                val item = menu.findItem(R.id.action_save_to_gallery)
                                DrawableCompat.setTint(item.icon!!, Color.WHITE)
                            }

                            null -> {}
                        }
                    }

                    else -> {
                        menuInflater.inflate(R.menu.menu_photo_grid, menu)
                    }
                }
            }
        }
        // This runs after every branch, so the share button follows the current selection
        // whichever menu was inflated.
        enableDisableShareButton(photosSelected)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning false while progress is showing ignores the tap, so no delete can start during
        // an operation.
        if (binding.progress.progressBarWrapper.visibility == View.VISIBLE) {
            // Don't respond to menu clicks when there is an progress
            return false
        }

        when (item.itemId) {
            // Photos are deleted only from the confirm callback of the dialog.
            R.id.action_delete -> DialogUtil.showSure(this, getString(R.string.confirm_delete_photos_title), getString(R.string.confirm_delete_photos_message), DialogInterface.OnClickListener { dialog, which ->
                deleteSelectedPhotos()
            })
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes results of activities started for a result on to LoginManager.
        LoginManager.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Takes a View so it has the shape of a click handler. The view itself is not used.
     */
    fun takeSelfieAgain(v: View) {
        showFacesWithReset()
    }

    private fun showFacesWithReset() {
        DialogUtil.showSure(this, getString(R.string.reset_faces_sure_title), getString(R.string.reset_faces_sure_message),
            DialogInterface.OnClickListener { _, _ ->
                goToFacesWithRest()
            })
    }

    /**
     * Opens MyPhotosActivity with the boolean extra "reset" set to true. It then closes this
     * screen, which also sends Finish.
     */
    private fun goToFacesWithRest() {
        val intent = Intent(this, MyPhotosActivity::class.java)
        intent.putExtra("reset", true)
        startActivity(intent)
        finish()
    }

    private fun somePhotoSelected() {
        invalidateOptionsMenu()
    }

    /**
     * With no state the add button is left as it is. It is shown only for Album content when the
     * role is Owner or Admin, and hidden in every other case.
     */
    private fun setupFloatingActionMenu() {
        (state ?: return).let { state ->
            val fab = findViewById<View>(R.id.fab)!!
            if (state.photoGridContent == PhotoGridContent.Album) {
                fab.setOnClickListener(this)
                when (state.userEventRole) {
                    UserEventRole.Owner,
                    UserEventRole.Admin -> fab.visibility = View.VISIBLE

                    UserEventRole.Viewer,
                    null -> fab.visibility = View.GONE
                }
            } else {
                fab.visibility = View.GONE
            }
        }
    }

    /**
     * The event is needed for the channel part of the key, so held-back images wait until a state
     * carries one. An empty held list is kept rather than cleared.
     */
    private fun uploadPhotosIfPending() {
        val currentEvent = state?.event ?: return
        filesToUpload?.let { filesToUpload ->
            val files = filesToUpload.mapTo(mutableListOf()) { image ->
                FileToUpload(image.uri, "${image.dateAdded ?: ""}-${image.size ?: ""}-${currentEvent.channel}-${image.name}", image.name, image.dateAdded, this)
            }
            if (files.isNotEmpty()) {
                viewModel.send(AlbumPhotosAction.UploadImages(files))
                // Clearing after sending stops the next render or onResume from uploading the same
                // images again.
                this.filesToUpload = null
            }
        }
    }

    override fun onClick(view: View) {
        // Taps are ignored while the progress overlay is showing.
        if (binding.progress.progressBarWrapper.visibility == View.VISIBLE) {
            // Don't respond to menu clicks when there is an progress
            return
        }
        if (view.id == R.id.fab) {
            // Starts the chain: permission request, then the gallery picker, then the pickImages
            // callback.
            runWithPermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun updatePlaceholder(show: Boolean) {
        // The Faces screen gets its own empty-state text, and every other content gets the generic
        // one.
        if (state?.photoGridContent === PhotoGridContent.Faces) {
            binding.placeholderText.text = getString(R.string.faces_scanface_nophotos)
        } else {
            binding.placeholderText.text = getString(R.string.placeholder_no_photos)
        }
        if (show) {
            binding.placeholder.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.placeholder.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Builds one PhotoGridVM per photo, keyed by its s3Key, and pushes the cells into the adapter
     * as a side effect. With a null state or a null photo list it returns empty and leaves the
     * adapter unchanged.
     */
    private fun loadData(albumPhotos: List<PhotoEntity>?): List<Cell> {
        val screenContent = state ?: return emptyList()
        val cells = albumPhotos?.mapTo(mutableListOf<Cell>()) {
            PhotoGridVM(it, it.s3Key)
        } ?: return emptyList()
        if (screenContent.photoGridContent === PhotoGridContent.Faces) {
            // Footer with the reset link highlighted in the accent color
            val text = ObvarexApp.appContext.getString(R.string.faces_reset_text)
            val link = ObvarexApp.appContext.getString(R.string.faces_reset_text_link)
            val spannable = SpannableString(text)
            val secondQuestionSpan = ForegroundColorSpan(ContextCompat.getColor(ObvarexApp.appContext, R.color.colorAccent))
            // The accent span covers only the first place the link text appears in the full footer
            // text.
            val startIndex = text.indexOf(link)
            spannable.setSpan(secondQuestionSpan, startIndex, startIndex + link.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // The footer is always the last cell, and the span lookup in render relies on that.
            cells.add(FooterVM(spannable))
        }
        adapter.updateData(cells)
        return cells
    }

    override fun didSelectItem(view: View, position: Int) {
        if (binding.progress.progressBarWrapper.visibility == View.VISIBLE) {
            // Don't respond to menu clicks when there is an progress
            return
        }
        val dataSet = adapter.latestDataSet
        // The footer is not a photo, so tapping it asks whether to reset faces instead of handing
        // the tap to the grid.
        if (dataSet[position] is FooterVM) {
            showFacesWithReset()
            return
        } else {
            super.didSelectItem(view, position)
        }
    }

    private fun deleteSelectedPhotos() {
        // The selection is read before deselectAll clears it. After that the grid switches mode.
        val currentPhotos = getSelectedPhotos()
        viewModel.send(AlbumPhotosAction.DeletePhotos(currentPhotos))
        deselectAll()
        toggleMode()
    }

    private fun render(state: AlbumPhotosState, isFirst: Boolean) {
        // States that arrive while the activity is finishing are dropped, so no views are changed
        // during teardown.
        if (isFinishing) return

        this.state = state
        event = state.event
        // The lookup is installed only on the first Faces state whose event is not known to be
        // expired. Later states keep whatever lookup is already set.
        if (state.photoGridContent === PhotoGridContent.Faces && state.event?.isFacesExpired != true && isFirst) {
            // The footer spans the whole row
            layout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // For example, with 10 items, position 9 (the footer) spans 3 and positions 0
                    // to 8 span 1 each.
                    val size = if (adapter.itemCount - 1 == position) 3 else 1
                    return size
                }
            }
        }
        configureTitle()
        setupFloatingActionMenu()
        // A non-null isLoading means an operation is running. Its info, if present, is shown under
        // the spinner.
        val viewStoreState = state.isLoading()
        if (viewStoreState != null) {
            Log.i(Tag.UI, "loading true " + viewStoreState)
            binding.progress.progressBarWrapper.visibility = View.VISIBLE
            binding.progress.progressText.text = viewStoreState.info
            binding.progress.progressText.visibility = if (viewStoreState.info == null) View.GONE else View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            updatePlaceholder(false)
        } else {
            Log.i(Tag.UI, "loading false")
            binding.progress.progressBarWrapper.visibility = View.GONE
        }
        // Cells are rebuilt even while loading, so the adapter is already current when the overlay
        // goes away.
        if (loadData(state.albumPhotos).isNotEmpty()) {
            Log.i(Tag.UI, "adapter non empty")
            binding.recyclerView.visibility = View.VISIBLE
            updatePlaceholder(false)
        } else {
            Log.i(Tag.UI, "adapter empty")
            // With no cells, the empty placeholder shows only when nothing is loading. During
            // loading neither the list nor the placeholder is shown.
            updatePlaceholder(viewStoreState == null)
        }
        if (state.photoGridContent === PhotoGridContent.Faces) {
            binding.takeSelfieAgainButton.visibility = View.VISIBLE
        } else {
            binding.takeSelfieAgainButton.visibility = View.INVISIBLE
        }
        // The menu is rebuilt for every state because its choice depends on content, role and
        // mode.
        invalidateOptionsMenu()
        // A new state may be the first one that carries an event, so held-back images are retried
        // here.
        uploadPhotosIfPending()
    }

    override fun showFullScreenPhoto(view: View, photoPosition: Int) {
        // The store is told about the opened photo before the base class shows it.
        val action = AlbumPhotosAction.ShowFullScreenPhoto(photoPosition)
        viewModel.send(action)
        super.showFullScreenPhoto(view, photoPosition)
    }
}
