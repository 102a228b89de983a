/*
 * Shows an album's photos one per page in a horizontal, snapping list and acts on whichever photo
 * is currently snapped into view. State arrives from the album photos view store through render,
 * which fills the adapter, stores the state, and rebuilds the options menu; every menu action then
 * resolves the current photo from the snap position and sends an AlbumPhotosAction or starts an
 * export. A single isSystemBarHidden flag drives the immersive mode: the toolbar slides off, the
 * background turns black, and the navigation bar appearance follows. Taps, zoom callbacks and the
 * slideshow all flip that flag, so they must keep it in step with what is shown.
 */
package com.galsavia.common.screens

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.single.subscribe
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.cells.PhotoFullScreenVM
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.databinding.ActivityPhotoDetailBinding
import com.galsavia.common.feature.ExportPhoto
import com.galsavia.common.feature.SlideShowHandler
import com.galsavia.common.sdk.ViewStoreViewModel
import com.galsavia.common.utils.DialogUtil
import com.galsavia.common.utils.DrawableUtil
import com.galsavia.common.utils.OnSnapPositionChangeListener
import com.galsavia.common.utils.ShareUtil
import com.galsavia.common.utils.SnapOnScrollListener
import com.galsavia.common.utils.attachSnapHelperWithListener
import com.galsavia.common.utils.getSnapPosition
import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.UserEventRole
import com.obvarex.entity.email
import com.obvarex.entity.utils.EventJourneyEventType
import com.obvarex.entity.utils.JourneyType
import com.obvarex.features.AlbumPhotosAction
import com.obvarex.features.AlbumPhotosState
import com.obvarex.features.PhotoGridContent
import com.obvarex.features.slideShowIntervalValues
import com.obvarex.features.global.GlobalAction
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag

/**
 * Receives zoom callbacks as PhotoDetailsViewModelListener and cell taps as CellListener, both
 * routed into the fullscreen toggle logic.
 */
class PhotoDetailsActivity : BaseActivity(), PhotoFullScreenVM.PhotoDetailsViewModelListener, CellListener {
    private lateinit var adapter: Adapter
    private lateinit var binding: ActivityPhotoDetailBinding

    /**
     * System UI Visibility members
     */
    private var isSystemBarHidden: Boolean = false
    /**
     * Assigned in configureUI from the window's decor view.
     */
    private lateinit var mDecorView: View

    private val viewModel: ViewStoreViewModel<AlbumPhotosState, AlbumPhotosAction> by viewModels()
    /**
     * Latest state from render; null until the first emission, and the menu and photo actions do
     * nothing useful before then.
     */
    private var state: AlbumPhotosState? = null

    private lateinit var snapHelper: SnapHelper

    /**
     * Makes render jump to the opening position only once, so later state updates don't pull the
     * user back from where they have swiped.
     */
    private var scrollToPositionPending = true

    /**
     * Registered as a field initializer, so it exists before the activity is started, which is
     * when registerForActivityResult must be called; the granted branch goes straight to saving
     * the current photo.
     */
    private val runWithPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                saveCurrentPhotoToGallery()
            } else {
                Toast.makeText(this, R.string.no_gallery_write_permission, Toast.LENGTH_LONG).show()
            }
        }

    /**
     * Holds whichever share or save export ran last; a new export overwrites the reference, and
     * onPause disposes only that one.
     */
    private var shareDisposable: Disposable? = null

    private var mSlideShowHandler: SlideShowHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoDetailBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        configureUI()

        // The provider is set before observeState so the view model has a store to observe; Resume
        // is sent afterwards to prompt the store to emit.
        viewModel.setViewStoreProvider { ObvarexApp.store.albumPhotosViewStore() }
        viewModel.observeState(this, ::render)

        viewModel.send(AlbumPhotosAction.Resume)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
        // Disposing here cancels a pending export's callbacks, so its toast or share sheet is not
        // shown once the screen is left.
        shareDisposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the handler on destroy keeps it from advancing a RecyclerView that is going
        // away.
        stopSlideShow()
    }

    private fun configureUI() {
        // Keeps the display awake while photos are viewed or a slideshow plays.
        binding.root.keepScreenOn = true
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_inbuilt_close_white_24px)

        val window: Window = window
        mDecorView = window.decorView

        setupRecyclerView()

        updateBars()

        //Make Status bar translucent
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // Draws content behind the transparent system bars; the insets listener below then pads
        // only the toolbar, so the photo list stays edge to edge.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Keep the toolbar below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top padding tracks the status bar height; the other sides keep whatever
            // padding the layout gave them.
            view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, view.paddingBottom)
            insets
        }
    }

    /**
     * Reapplies the bar settings when focus returns, for example after a dialog or the permission
     * prompt closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            updateBars()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateBars()
    }

    /** Update System UI Layouts, Modes and Flags.
     * This function can be called from both user interaction and events-handlers.
     */
    private fun updateBars() {
        // Update the WindowInsetsController appearance
        val insetsController = WindowCompat.getInsetsController(window, binding.root)
        // Without a controller nothing is changed and the previous bar appearance stays.
        if (insetsController == null) return

        // Hidden bars show transiently on swipe
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // The cutout mode is only set on Android 11 and later; older devices keep the window's
        // default cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        }

        // Update Light/Dark
        insetsController.isAppearanceLightNavigationBars = !isSystemBarHidden
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            // Each page can change the list's size, so fixed sizing is turned off.
            setHasFixedSize(false)
            isLongClickable = false
        }

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager

        adapter = Adapter(listOf(), this)
        binding.recyclerView.adapter = adapter
        snapHelper = PagerSnapHelper()
        // PagerSnapHelper makes each swipe settle on exactly one photo; the listener is attached
        // with the NOTIFY_ON_SCROLL_STATE_IDLE behavior, and each position change rebuilds the
        // menu so the favorite icon matches the newly shown photo.
        binding.recyclerView.attachSnapHelperWithListener(
            snapHelper, SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE,
            onSnapPositionChangeListener = object : OnSnapPositionChangeListener {
                override fun onSnapPositionChange(position: Int) {
                    invalidateOptionsMenu()
                }
            })
    }

    fun render(state: AlbumPhotosState, isFirstUpdate: Boolean) {
        // Skips updates that arrive while the activity is finishing.
        if (isFinishing) {
            return
        }
        this.state = state

        val album: AlbumEntity? = state.album
        title = album?.name
        // Nothing below runs until the state carries a photo list, including the progress
        // indicator and menu refresh.
        state.albumPhotos?.let { albumPhotos ->
            adapter.updateData(albumPhotos.map { photo -> PhotoFullScreenVM(photo, photo.s3Key) })
            Log.i(
                Tag.UI,
                "scrollToPositionPending: $scrollToPositionPending pos: ${state.fullscreenPosition}"
            )
            if (scrollToPositionPending) {
                binding.recyclerView.scrollToPosition(state.fullscreenPosition)
                scrollToPositionPending = false
            }
            // Any non-null isLoading value counts as loading; only null hides the indicator.
            binding.progress.progressBarWrapper.visibility =
                if (state.isLoading() != null) View.VISIBLE else View.GONE
            invalidateOptionsMenu()
        }
    }

    private fun switchToFullScreen(isAnimated: Boolean) {
        if (isAnimated) {
            // Moving the toolbar up by its own height puts it fully above the screen; the
            // non-animated branch sets the position at once.
            binding.toolbar.animate().translationY(-binding.toolbar.height.toFloat())
        } else {
            binding.toolbar.y = -binding.toolbar.height.toFloat()
        }
        binding.relativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
    }

    private fun exitFullScreen(isAnimated: Boolean) {
        if (isAnimated) {
            binding.toolbar.animate().translationY(0f)
        } else {
            binding.toolbar.y = 0f
        }
        binding.relativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Before the first state arrives no custom menu is inflated.
        val currentState = state ?: return super.onCreateOptionsMenu(menu)
        currentState.photoGridContent?.let {
            // Album content picks the menu by role: Owner and Admin get the editable menu, Viewer
            // the plain one, other roles none; Faces and Favorites always get the plain one.
            when (it) {
                PhotoGridContent.Album -> {
                    currentState.userEventRole?.let { userEventRole ->
                        when (userEventRole) {
                            UserEventRole.Owner,
                            UserEventRole.Admin -> {
                                menuInflater.inflate(R.menu.menu_photo_detail_editable, menu)
                            }
                            UserEventRole.Viewer -> {
                                menuInflater.inflate(R.menu.menu_photo_detail, menu)
                            }
                            else -> {
                            }
                        }
                    }
                }
                PhotoGridContent.Faces, PhotoGridContent.Favorites -> menuInflater.inflate(
                    R.menu.menu_photo_detail, menu
                )
                else -> {}
            }
        }

        // The heart icon reflects the photo at the current snap position, which is why snap
        // changes and state updates both invalidate the menu.
        if (isCurrentPhotoFavorite()) {
            menu.findItem(R.id.action_mark_favorite)?.icon = DrawableUtil.getDrawableFromIcon(this, R.drawable.ic_favorite)
        } else {
            menu.findItem(R.id.action_mark_favorite)?.icon = DrawableUtil.getDrawableFromIcon(this, R.drawable.ic_not_favorite)
        }

        // Share and save icons are tinted white to stay visible on the toolbar.
        menu.findItem(R.id.action_share)?.icon?.let { icon ->
            DrawableCompat.setTint(icon, Color.WHITE)
        }
        menu.findItem(R.id.action_save_to_gallery)?.icon?.let { icon ->
            DrawableCompat.setTint(icon, Color.WHITE)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                // Deletion happens only after the confirmation dialog, and then only for the photo
                // shown at that moment.
                DialogUtil.showSure(
                    this,
                    getString(R.string.confirm_delete_fullscreen_photos_title),
                    getString(R.string.confirm_delete_fullscreen_photos_message)
                ) { _, _ ->
                    getCurrentPhoto()?.let { photo ->
                        viewModel.send(AlbumPhotosAction.DeletePhotos(listOf(photo)))
                    }
                }
            }
            R.id.action_share -> {
                shareCurrentPhoto()
                return true
            }
            R.id.action_save_to_gallery -> {
                saveSelectedImagesToGallery()
                return true
            }
            // Favorite, cover, slideshow and delete branches fall through to the superclass result
            // instead of returning true.
            R.id.action_mark_favorite -> {
                toggleCurrentPhotoFavorite()
            }
            R.id.action_set_albumcover_photo -> {
                getCurrentPhoto()?.let { photo ->
                    viewModel.send(AlbumPhotosAction.SetAlbumCover(photo))
                }
            }
            R.id.action_set_eventcover_photo -> {
                getCurrentPhoto()?.let { photo ->
                    viewModel.send(AlbumPhotosAction.SetEventCover(photo))
                }
            }
            R.id.action_play_slideshow -> {
                startSlideShow()
            }
            // The home button, shown as a close icon, simply finishes the activity.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The direction depends on the flag before it is flipped: if hidden, the chrome comes back;
     * otherwise it slides away.
     */
    private fun showOrHideSystemUI() {
        // Show / Hide the System Status and Navigation Bars
        if (isSystemBarHidden) {
            exitFullScreen(true)
        } else {
            switchToFullScreen(true)
        }
        isSystemBarHidden = !isSystemBarHidden

        // Bar appearance is updated after the flag flips so it reads the new value.
        updateBars()
    }

    /**
     * Reads the position the snap helper has settled on in the RecyclerView.
     */
    private fun getCurrentPosition(): Int = snapHelper.getSnapPosition(binding.recyclerView)

    private fun getCurrentPhoto(): PhotoEntity? = getCurrentPhotoKey() as? PhotoEntity

    /**
     * getOrNull turns an out-of-range snap position, such as on an empty list, into null, so
     * callers get no photo instead of an exception.
     */
    private fun getCurrentPhotoKey(): Any? = adapter.latestDataSet.getOrNull(getCurrentPosition())?.key

    private fun shareCurrentPhoto() {
        // The journey is recorded only when the state carries an event, and before checking that a
        // photo exists.
        state?.event?.let { event ->
            ObvarexApp.store.send(GlobalAction.RegisterJourney(
                JourneyType.Event(
                    EventJourneyEventType.FULLSCREEN_PHOTO_SHARE,
                    event.id
                )
            ))
        }
        // The progress indicator is shown while image URIs are prepared and hidden on success
        // before the share sheet opens with the second element of each pair.
        getCurrentPhoto()?.let { photo ->
            binding.progress.progressBarWrapper.visibility = View.VISIBLE
            shareDisposable =
                ExportPhoto.getImageUris(context = this, photos = listOf(photo))
                    .subscribe(
                        onError = { error ->
                            binding.progress.progressBarWrapper.visibility = View.GONE
                            RLog.e(Tag.Share, error.message.toString())
                            Toast.makeText(this, getString(R.string.share_error), Toast.LENGTH_LONG).show()
                        },
                        onSuccess = { images ->
                            binding.progress.progressBarWrapper.visibility = View.GONE
                            ShareUtil.shareImages(this, images.map { it.second })
                        }
                    )
        }
    }

    /**
     * Called directly on Android 10 and later, and from the permission callback on older versions
     * once write access is granted.
     */
    private fun saveCurrentPhotoToGallery() {
        state?.event?.let { event ->
            ObvarexApp.store.send(GlobalAction.RegisterJourney(
                JourneyType.Event(
                    EventJourneyEventType.FULLSCREEN_PHOTO_SHARE,
                    event.id
                )
            ))
        }
        getCurrentPhoto()?.let { photo ->
            binding.progress.progressBarWrapper.visibility = View.VISIBLE
            shareDisposable =
                ExportPhoto.saveToGallery(this, listOf(photo))
                    .subscribe(
                        onError = { error ->
                            binding.progress.progressBarWrapper.visibility = View.GONE
                            RLog.e(Tag.Share, error.message.toString())
                            Toast.makeText(this, getString(R.string.err_saved_in_gallery), Toast.LENGTH_LONG).show()
                        },
                        onSuccess = {
                            binding.progress.progressBarWrapper.visibility = View.GONE
                            Toast.makeText(this, getString(if (it) R.string.saved_in_gallery else R.string.err_saved_in_gallery), Toast.LENGTH_LONG).show()
                        }
                    )
        }
    }

    /**
     * Returns false when there is no current photo or no state, so the menu shows the not-favorite
     * icon by default.
     */
    private fun isCurrentPhotoFavorite(): Boolean =
        (getCurrentPhoto()?.let { photo ->
            state?.isFavorite(photo) ?: false
        }) ?: false

    private fun toggleCurrentPhotoFavorite() {
        state?.event?.let { event ->
            ObvarexApp.store.send(GlobalAction.RegisterJourney(
                JourneyType.Event(
                    EventJourneyEventType.FULLSCREEN_PHOTO_MARK_FAVORITE,
                    event.id
                )
            ))
        }

        getCurrentPhoto()?.let { photo ->
            val newFavoriteStatus = !(state?.isFavorite(photo) ?: false)
            val email = state?.emailForFavorites
            // With a stored email the toggle is sent at once; otherwise the dialog asks for one,
            // prefilled from the signed-in account's email.
            if (email != null)
                viewModel.send(AlbumPhotosAction.ToggleFavorite(email, newFavoriteStatus, listOf(photo)))
            else DialogUtil.fetchFavoritesEmail(
                activity = this,
                currentEmail = state?.auth?.email(),
                onSet = { editedEmail ->
                    viewModel.send(AlbumPhotosAction.SetEmailForFavorites(editedEmail))
                    viewModel.send(AlbumPhotosAction.ToggleFavorite(editedEmail, newFavoriteStatus, listOf(photo)))
                }
            )
        }
    }

    private fun startSlideShow() {
        // The handler starts at the current snap position over the adapter's current items, and
        // needs a state to read the interval index.
        state?.let { vmState ->
            mSlideShowHandler =
                SlideShowHandler(binding.recyclerView, getCurrentPosition(), adapter.latestDataSet)
            val intervalValue = slideShowIntervalValues
            val intervalIndex = vmState.slideShowIntervalIndex
            mSlideShowHandler?.start(
                if (intervalIndex in 0..intervalValue.lastIndex) intervalValue[intervalIndex] else intervalValue.first()
            )
            // Forcing the flag to false makes the following toggle always enter fullscreen,
            // whatever the prior state was.
            isSystemBarHidden = false
            showOrHideSystemUI()
        }
    }

    private fun stopSlideShow() {
        mSlideShowHandler?.stop()
    }

    private fun finishSlideShow() {
        // Acts only while a slideshow runs, so plain taps outside a slideshow leave this a no-op.
        if (mSlideShowHandler?.isSlideShowRunning() == true) {
            mSlideShowHandler?.stop()
            // Forcing the flag to true makes the toggle always bring the chrome back.
            isSystemBarHidden = true
            showOrHideSystemUI()
        }
    }

    /* Interface functions of PhotoDetailsViewModelListener */
    override fun userIsZoomingImage() {
        // Zooming hides the chrome only if shown, and sets the flag without calling updateBars, so
        // the bar appearance stays until the next update.
        if (!isSystemBarHidden) {
            switchToFullScreen(true)
            isSystemBarHidden = true
        }
    }

    override fun userZoomedOut() {
        // Mirrors the zoom-in case: chrome returns only if it was hidden.
        if (isSystemBarHidden) {
            exitFullScreen(true)
            isSystemBarHidden = false
        }
    }

    /* Cell selection handlers */
    override fun didSelectItem(view: View, position: Int) {
        // Tapping toggles the chrome first; during a slideshow, with the flag true, the toggle
        // shows the chrome, then finishSlideShow stops the handler, sets the flag true and toggles
        // again, leaving the chrome shown and the flag false.
        showOrHideSystemUI()
        finishSlideShow()
    }

    /* Saves the current photo, asking for the storage permission before Android 10 */
    private fun saveSelectedImagesToGallery() {
        // Android 10 and later save without asking; older versions need the storage write
        // permission first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveCurrentPhotoToGallery()
        } else {
            runWithPermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }
}
