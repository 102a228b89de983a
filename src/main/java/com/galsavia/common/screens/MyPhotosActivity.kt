package com.galsavia.common.screens

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.galsavia.common.R
import com.galsavia.common.databinding.ActivityMyphotosBinding
import com.galsavia.common.sdk.ViewStoreViewModel
import com.obvarex.entity.AsyncState
import com.obvarex.entity.PhotoEntity
import com.obvarex.features.MyPhotosAction
import com.obvarex.features.MyPhotosState
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs a selfie-based photo search screen. States from the view model are rendered into one of
 * four placeholders, and a front-camera capture writes a selfie file that is sent back as a search
 * action. Once photos are loaded, the screen opens the album screen and finishes.
 */
class MyPhotosActivity : BaseActivity() {
    private lateinit var binding: ActivityMyphotosBinding
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Stays null until the listener in startCamera builds it, so a capture tap before the camera
     * is bound does nothing.
     */
    private var imageCapture: ImageCapture? = null
    private val viewModel: ViewStoreViewModel<MyPhotosState, MyPhotosAction> by viewModels()
    /**
     * Set only when the screen opens with the "reset" extra; render then ignores the first state
     * it receives and handles later ones.
     */
    private var isActivityOpenedWithReset: Boolean = false
    /**
     * Set when a selfie is saved while the view store is not valid, so onResume can send the
     * search later.
     */
    private var searchBySelfiePending: Boolean = false

    // may be accessed while being null, so we make it nullable
    private var state: MyPhotosState? = null

    /**
     * Resolved once, on first use. It is a folder named after the app inside the first external
     * media directory, created if needed. If there is no such directory or the folder does not
     * exist afterwards, the internal files directory is used instead.
     */
    private val outputDirectory: File by lazy {
        val mediaDir = externalMediaDirs.firstOrNull()
            ?.let {
                File(it, resources.getString(R.string.app_name)).apply {
                    mkdirs()
                }
            }
        if (mediaDir != null && mediaDir.exists()) mediaDir else filesDir
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts. A granted camera
     * permission opens the preview; a denial only shows a long toast and leaves the placeholders
     * unchanged.
     */
    private val runWithPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            startCamera()
        } else {
            Toast.makeText(
                this,
                R.string.camera_permission_perm_disabled,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyphotosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.faces_album_title)

        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        viewModel.setViewStoreProvider(MyPhotosViewStoreFactory)
        // With the extra, any earlier selfie is deleted before the load is requested, so render
        // cannot pick up the old file.
        if (intent.getBooleanExtra("reset", false)) {
            isActivityOpenedWithReset = true
            removeSelfie()
            viewModel.send(MyPhotosAction.LoadFaceData(true))
        } else {
            viewModel.send(MyPhotosAction.LoadFaceData())
        }
        // render receives each state together with a flag telling whether it is the first update.
        viewModel.observeState(this, this::render)
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        // The flag is cleared before sending, so a later resume does not repeat the same search.
        if (searchBySelfiePending) {
            searchBySelfiePending = false
            viewModel.send(
                MyPhotosAction.SearchFaceBySelfie(
                    selfieFile,
                    this
                )
            )
        }

    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    /**
     * Every exit, including the home button and showPhotosGrid, sends Finish to the view model
     * before the activity finishes, then plays the slide-out transition.
     */
    override fun finish() {
        viewModel.send(MyPhotosAction.Finish)
        super.finish()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * When a search is required, a search error shows the error placeholder. If no photos are held
     * yet, a known face id triggers a face-id search, an existing selfie file triggers a selfie
     * search, and otherwise the user is asked for a selfie. Every other case is decided by the
     * photo state. Example: isSearchRequired true, myPhotos Empty, existingFaceId null and no
     * selfie.jpg leads to showTakeSelfie.
     */
    private fun render(state: MyPhotosState, isFirstUpdate: Boolean) {
        if (isFinishing) return
        if (isActivityOpenedWithReset) {
            if (isFirstUpdate) {
                return
            }
        }
        // Kept only for states that pass the early returns; updatedMyPhotos reads its event field.
        this.state = state

        when (state.isSearchRequired) {
            true -> {
                if (state.searchError == true) {
                    showError()
                } else {
                    when (state.myPhotos) {
                        is AsyncState.Empty -> {
                            if (state.existingFaceId == null) {
                                if (selfieFile.exists()) {
                                    viewModel.send(
                                        MyPhotosAction.SearchFaceBySelfie(
                                            selfieFile, this,
                                        )
                                    )
                                } else {
                                    showTakeSelfie()
                                }
                            } else {
                                viewModel.send(MyPhotosAction.SearchFaceByFaceId)
                            }
                        }
                        else -> {
                            updatedMyPhotos(state.myPhotos)
                        }
                    }
                }
            }
            // A null isSearchRequired is handled the same as false.
            false, null -> {
                updatedMyPhotos(state.myPhotos)
            }
        }
    }

    private fun updatedMyPhotos(myPhotos: AsyncState<List<PhotoEntity>>) {
        when (myPhotos) {
            is AsyncState.Empty -> {
                // nothing to do here
            }
            is AsyncState.Loading -> {
                showSearching()
            }
            is AsyncState.Loaded -> {
                // An empty loaded list shows the expired placeholder only when the current event
                // reports expired faces; otherwise it still leaves for the grid.
                if (myPhotos.state.isEmpty()) {
                    if (state?.event?.isFacesExpired == true) {
                        showExpired()
                    } else {
                        showPhotosGrid()
                    }
                } else {
                    showPhotosGrid()
                }
            }

            is AsyncState.Failed -> {
                // A failed load deletes the selfie and clears face data before showing the error,
                // so the next attempt starts from a new capture.
                reset()
                showError()
            }
        }
    }

    /**
     * Takes a View so it matches a click-handler signature. It clears earlier data, then asks for
     * camera permission again.
     */
    fun tryAgain(v: View) {
        reset()
        captureSelfie(v)
    }

    /**
     * Built on each access but always the same path, so capture, search and removal act on one
     * file and each capture overwrites the previous selfie.
     */
    private val selfieFile: File
        get() = File(
            outputDirectory,
            "selfie.jpg",
        )

    private fun startCamera() {
        binding.previewWrapper.visibility = View.VISIBLE
        // The provider arrives asynchronously. The listener runs on the main executor, where the
        // preview views can be changed.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.preview.surfaceProvider)
            imageCapture = ImageCapture.Builder().build()
            val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

            try {
                // Earlier bindings are removed so only this preview and capture use case are bound
                // to the activity lifecycle.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageCapture,
                )
            } catch (e: Exception) {
                binding.previewWrapper.visibility = View.GONE
                showError()
                RLog.e(Tag.Temp, "Use case binding failed ${e.message}")
            }

        }, ContextCompat.getMainExecutor(this))
    }


    fun cameraCaptureButtonTapped(v: View) {
        imageCapture?.let { imageCapture ->
            val outputOptions = ImageCapture.OutputFileOptions
                .Builder(selfieFile)
                .build()

            imageCapture.takePicture(
                outputOptions,
                ContextCompat.getMainExecutor(this),
                object : ImageCapture.OnImageSavedCallback {
                    override fun onError(e: ImageCaptureException) {
                        binding.previewWrapper.visibility = View.GONE
                        showError()
                        RLog.e(Tag.Temp, "Photo capture failed: ${e.message}")
                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        binding.previewWrapper.visibility = View.GONE
                        // If the view store is not valid when the file is saved, the search is
                        // deferred to the next onResume.
                        if (viewModel.isViewStoreValid) {
                            viewModel.send(
                                MyPhotosAction.SearchFaceBySelfie(
                                    selfieFile,
                                    this@MyPhotosActivity,
                                )
                            )
                        } else {
                            searchBySelfiePending = true
                        }
                    }
                }
            )

        }

    }

    fun captureSelfie(v: View) {
        // The camera starts only from the permission callback, so startCamera never runs without
        // the permission.
        runWithPermission.launch(Manifest.permission.CAMERA)
    }

    private fun removeSelfie() {
        // Only deletes when the file is present. It is called both by reset and before a
        // reset-mode load.
        if (selfieFile.exists()) {
            selfieFile.delete()
        }
    }

    private fun reset() {
        removeSelfie()
        // Runs after the file is removed, so the cleared state cannot fall back on a selfie that
        // still exists.
        viewModel.send(MyPhotosAction.ClearFaceData)
    }

    /*
     * VIEW CONTROL functions. All of them are manipulating the placeholders components
     * and aren't depend on any action or state
     * */

    private fun showError() {
        // Each show function sets all four placeholders, leaving exactly one visible.
        binding.placeholderTakeSelfie.visibility = View.GONE
        binding.placeholderSearching.visibility = View.GONE
        binding.placeholderError.visibility = View.VISIBLE
        binding.placeholderExpired.visibility = View.GONE
    }

    private fun showSearching() {
        binding.placeholderTakeSelfie.visibility = View.GONE
        binding.placeholderSearching.visibility = View.VISIBLE
        binding.placeholderError.visibility = View.GONE
        binding.placeholderExpired.visibility = View.GONE
    }

    private fun showTakeSelfie() {
        binding.placeholderTakeSelfie.visibility = View.VISIBLE
        binding.placeholderSearching.visibility = View.GONE
        binding.placeholderError.visibility = View.GONE
        binding.placeholderExpired.visibility = View.GONE
    }

    private fun showExpired() {
        binding.placeholderTakeSelfie.visibility = View.GONE
        binding.placeholderSearching.visibility = View.GONE
        binding.placeholderError.visibility = View.GONE
        binding.placeholderExpired.visibility = View.VISIBLE
    }

    private fun showPhotosGrid() {
        // Sends ShowPhotoGrid, then opens the album screen and finishes. Because finish() also
        // sends Finish, the view model receives both actions in that order.
        viewModel.send(MyPhotosAction.ShowPhotoGrid)
        startActivity(Intent(this, AlbumPhotosActivity::class.java))
        finish()
    }

}
