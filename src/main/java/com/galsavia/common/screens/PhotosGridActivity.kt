/*
 * Shows photos in a three-column grid where a tap either opens a photo or, in selection mode,
 * marks it for sharing or saving to the gallery. Selection lives in the PhotoGridVM cells of the
 * adapter's latestDataSet: each change copies that list, swaps in copies of the changed cells and
 * hands the new list to updateData. toggleMode flips the mode, then refreshes the toolbar icon,
 * the title and the options menu; leaving Select clears every selection. Share and save run as
 * Reaktive singles behind a progress overlay, and their subscription is held so onDestroy can
 * dispose it.
 */
package com.galsavia.common.screens

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.single.subscribe
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.cells.PhotoGridVM
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.databinding.ActivityPhotosGridListingBinding
import com.galsavia.common.feature.ExportPhoto
import com.galsavia.common.feature.PhotoGridItemDecoration
import com.galsavia.common.utils.ShareUtil
import com.obvarex.entity.EventEntity
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.utils.EventJourneyEventType
import com.obvarex.entity.utils.JourneyType
import com.obvarex.features.global.GlobalAction
import com.obvarex.log.RLog
import com.obvarex.log.Tag

/**
 * Subclasses provide the title through configureTitle and may replace what a tap in ShowFullScreen
 * does by overriding showFullScreenPhoto.
 */
abstract class PhotosGridActivity : BaseActivity(), CellListener, PhotoGridVM.PhotoGridVMListener {

    protected lateinit var binding: ActivityPhotosGridListingBinding
    protected lateinit var layout: GridLayoutManager
    protected lateinit var adapter: Adapter

    protected var menu: Menu? = null

    /**
     * Only toggleMode assigns this, so each mode change also updates the toolbar.
     */
    protected var mode: GridMode = GridMode.ShowFullScreen
        private set

    /**
     * When null, share, save and full-screen open skip registering a journey but otherwise behave
     * the same.
     */
    protected var event: EventEntity? = null

    /**
     * Share and save both store their subscription here, so it holds whichever export was started
     * last.
     */
    private var shareDisposable: Disposable? = null

    /**
     * Called on each return to ShowFullScreen, after Select mode has replaced the title with its
     * own string.
     */
    abstract fun configureTitle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPhotosGridListingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar((binding.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        binding.run {
            val itemDecorator = PhotoGridItemDecoration(this@PhotosGridActivity, R.dimen.grid_item_spacing)
            recyclerView.addItemDecoration(itemDecorator)
        }

        // Three columns; the spacing between them comes from PhotoGridItemDecoration.
        layout = GridLayoutManager(this, 3)
        adapter = Adapter(listOf(), this).apply {
            // The adapter starts with an empty list, so restoring scroll state waits until data
            // has arrived; restoring onto an empty list would lose the position.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        binding.recyclerView.run {
            layoutManager = layout
            adapter = this@PhotosGridActivity.adapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops the export callbacks from touching the binding or showing toasts
        // after the screen is gone.
        shareDisposable?.dispose()
    }

    override fun finish() {
        super.finish()
        // The transition has to follow finish so that it applies to this screen's exit.
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    private fun toggleToolbarItems() {
        if (mode == GridMode.Select) {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_inbuilt_close_white_24px)
            title = getString(R.string.select_photo_title)
        } else {
            supportActionBar?.setHomeAsUpIndicator(null)
            configureTitle()
        }
        // Makes the framework rebuild the options menu so its items match the new mode.
        invalidateOptionsMenu()
    }

    private fun selectModeToggled() {
        toggleToolbarItems()
    }

    private fun shareSelectedPhotos() {
        // The overlay is hidden again in both the success and error callbacks.
        binding.progress.progressBarWrapper.visibility = View.VISIBLE

        event?.let {
            ObvarexApp.store.send(
                GlobalAction.RegisterJourney(
                    JourneyType.Event(
                        EventJourneyEventType.PHOTOS_GRID_SHARE,
                        it.id
                    )
                )
            )
        }

        // The subscription is kept so onDestroy can dispose it. The result callbacks then do not run
        // against a destroyed screen.
        shareDisposable = ExportPhoto.getImageUris(this, getSelectedPhotos()).subscribe(
            onSuccess = {
                binding.progress.progressBarWrapper.visibility = View.GONE
                ShareUtil.shareImages(this@PhotosGridActivity, it.map { pair -> pair.second })
                deselectAll()
                toggleMode()
            },
            onError = {
                binding.progress.progressBarWrapper.visibility = View.GONE
                RLog.e(Tag.Share, it.message.toString())
                Toast.makeText(
                    this@PhotosGridActivity,
                    getString(R.string.share_error),
                    Toast.LENGTH_LONG
                ).show()
            })
    }

    private fun saveSelectedPhotosToGallery() {

        // Saving registers the same journey type as sharing.
        event?.let {
            ObvarexApp.store.send(
                GlobalAction.RegisterJourney(
                    JourneyType.Event(
                        EventJourneyEventType.PHOTOS_GRID_SHARE,
                        it.id
                    )
                )
            )
        }

        binding.progress.progressBarWrapper.visibility = View.VISIBLE
        // The Boolean result picks the toast text; on success the selection is cleared and
        // toggleMode leaves Select when called from it.
        shareDisposable =  ExportPhoto.saveToGallery(this, getSelectedPhotos()).subscribe(
            onSuccess = {
                binding.progress.progressBarWrapper.visibility = View.GONE

                Toast.makeText(
                    this@PhotosGridActivity,
                    getString(if (it) R.string.saved_in_gallery else R.string.err_saved_in_gallery),
                    Toast.LENGTH_LONG
                ).show()

                deselectAll()
                toggleMode()

            }, onError = {
                binding.progress.progressBarWrapper.visibility = View.GONE
                RLog.e(Tag.Share, it.message.toString())
                Toast.makeText(
                    this@PhotosGridActivity,
                    getString(R.string.err_saved_in_gallery),
                    Toast.LENGTH_LONG
                ).show()
            })
    }

    /**
     * Only refreshes the menu; mode and title stay as they are while at least one photo is
     * selected.
     */
    private fun somePhotoSelected() {
        invalidateOptionsMenu()
    }

    /**
     * Cells that are not PhotoGridVM never count, so an empty list or a grid of other cells gives
     * false.
     */
    protected fun isAnythingSelected(data: List<Cell>): Boolean {
        return data.any {
            if (it is PhotoGridVM) {
                it.isSelected
            } else {
                false
            }
        }
    }

    /**
     * A selected cell whose cellKey is not a PhotoEntity is dropped, so the result can be shorter
     * than the number of selected cells.
     */
    protected fun getSelectedPhotos(): ArrayList<PhotoEntity> {
        return ArrayList(adapter.latestDataSet.mapNotNull {
            if (it is PhotoGridVM && it.isSelected) {
                it.cellKey as? PhotoEntity
            } else {
                null
            }
        })
    }

    /**
     * Only works in ShowFullScreen and on a photo cell. toggleMode runs first; going into Select
     * leaves the data untouched, so the copy taken above is still current when the pressed cell is
     * replaced with a selected copy.
     */
    override fun onLongPress(position: Int) {
        if (mode == GridMode.ShowFullScreen) {

            val newData = adapter.latestDataSet.toMutableList()
            val photoVM = newData.getOrNull(position) as? PhotoGridVM
            photoVM?.let {
                toggleMode()
                newData[position] = it.copy(isSelected = true)
                adapter.updateData(newData)
            }
        }
    }

    /**
     * Example: from Select, deselectAll runs before the mode becomes ShowFullScreen, so no cell is
     * still marked when the title returns to configureTitle.
     */
    protected fun toggleMode() {
        mode = if (mode == GridMode.ShowFullScreen) {
            GridMode.Select
        } else {
            deselectAll()
            GridMode.ShowFullScreen
        }
        selectModeToggled()
    }

    /**
     * Iterates the old list but writes into the copy, and calls updateData even when nothing was
     * selected.
     */
    protected fun deselectAll() {
        val newData = adapter.latestDataSet.toMutableList()
        adapter.latestDataSet.forEachIndexed { index, cell ->
            if (cell is PhotoGridVM) {
                if (cell.isSelected) {
                    newData[index] = cell.copy(isSelected = false)
                }
            }
        }
        adapter.updateData(newData)
    }

    override fun didSelectItem(view: View, position: Int) {

        when (mode) {

            GridMode.ShowFullScreen -> {
                // Indexes latestDataSet directly; cells that are not photos are ignored in this
                // mode.
                if (adapter.latestDataSet[position] !is PhotoGridVM) return
                showFullScreenPhoto(view, position)
            }

            // Tapping flips only the tapped photo's flag; a tap on any other cell type does
            // nothing.
            GridMode.Select -> {
                val newData = adapter.latestDataSet.toMutableList()
                val photoVM = adapter.latestDataSet.getOrNull(position) as? PhotoGridVM
                photoVM?.let {
                    newData[position] = it.copy(isSelected = !it.isSelected)
                    adapter.updateData(newData)

                    // Example: with two photos selected, the first tap leaves one and only
                    // refreshes the menu; the second leaves none and returns to ShowFullScreen.
                    if (!isAnythingSelected(newData)) {
                        toggleMode()
                    } else {
                        somePhotoSelected()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {

            R.id.action_save_to_gallery -> {
                onDownloadClick()
                true
            }

            R.id.action_select -> {
                toggleMode()
                true
            }

            R.id.action_share -> {
                shareSelectedPhotos()
                true
            }

            // In Select the up button shows the close icon and cancels selection instead of
            // leaving the screen.
            android.R.id.home -> {
                if (mode == GridMode.Select) {
                    toggleMode()
                } else {
                    onBackPressed()
                }
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Marks every unselected photo cell as selected, then toggles mode; starting from
     * ShowFullScreen this enters Select with the whole grid chosen.
     */
    private fun selectAllPhotos() {
        val newData = adapter.latestDataSet.toMutableList()

        adapter.latestDataSet.forEachIndexed { index, cell ->
            val photoCellVm = cell as? PhotoGridVM
            photoCellVm?.let {
                if (!it.isSelected) {
                    newData[index] = it.copy(isSelected = true)
                }
            }
        }

        adapter.updateData(newData)
        toggleMode()
    }

    private fun onDownloadClick() {
        // From API 29 (Q) onward saving goes ahead straight away; below that,
        // WRITE_EXTERNAL_STORAGE is requested first and the save runs from the result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveSelectedPhotosToGallery()
        } else {
            runWithPermission.launch(WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as the Activity Result API requires.
     */
    private val runWithPermission: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // A denied request only shows a toast; the selection and mode are left as they were.
            if (it) {
                saveSelectedPhotosToGallery()
            } else {
                Toast.makeText(
                    this,
                    R.string.no_gallery_write_permission,
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }

    /**
     * Does nothing before the menu has been stored or when it has no share item. Example: enable
     * gives full alpha 255, disable dims the icon to 130.
     */
    protected fun enableDisableShareButton(enable: Boolean) {
        menu?.findItem(R.id.action_share)?.let { shareItem ->
            shareItem.isEnabled = enable
            DrawableCompat.setTint(shareItem.icon!!, Color.WHITE)
            shareItem.icon!!.alpha =
                if (enable) 255 else 130
        }
    }

    /**
     * The default ignores the tapped view and position and opens PhotoDetailsActivity with an
     * empty intent.
     */
    protected open fun showFullScreenPhoto(view: View, photoPosition: Int) {
        event?.let {
            ObvarexApp.store.send(
                GlobalAction.RegisterJourney(
                    JourneyType.Event(
                        EventJourneyEventType.FULLSCREEN_PHOTO,
                        it.id
                    )
                )
            )
        }

        startActivity(
            Intent(this, PhotoDetailsActivity::class.java)
        )
    }

    /**
     * Select makes taps toggle selection; ShowFullScreen makes taps open a photo and a long press
     * enter Select.
     */
    enum class GridMode {
        Select, ShowFullScreen
    }
}
