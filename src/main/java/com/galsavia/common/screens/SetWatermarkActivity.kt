/*
 * Builds the watermark settings screen as a RecyclerView of cells: a position picker, sample
 * previews, a choice between text and image, a size switch and a footer. Cell callbacks, the
 * gallery picker and the menu turn user input into SetWatermarkAction messages sent to a
 * ViewStoreViewModel. Each new SetWatermarkState comes back through render, which rebuilds the
 * whole cell list with loadData. The isEditTextAdded flag and the lazily built cell models outlive
 * each render, so the title and subtitle fields stay listed once shown until the image option is
 * picked. A gallery pick that arrives while the view store is invalid is parked and sent on the
 * next onResume.
 */
package com.galsavia.common.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.cells.EditTextVM
import com.galsavia.common.cells.FooterVM
import com.galsavia.common.cells.HeaderVM
import com.galsavia.common.cells.HorizontalScrollVM
import com.galsavia.common.cells.ImageCell
import com.galsavia.common.cells.RadioTextVM
import com.galsavia.common.cells.SwitchVM
import com.galsavia.common.cells.WatermarkPositionVM
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellEntity
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.databinding.ActivitySetWatermarkBinding
import com.galsavia.common.sdk.ViewStoreViewModel
import com.galsavia.common.utils.GetGalleryImages
import com.obvarex.entity.utils.AppJourneyEventType
import com.obvarex.entity.utils.JourneyType
import com.obvarex.entity.utils.WatermarkPosition
import com.obvarex.entity.utils.WatermarkSize
import com.obvarex.features.SetWatermarkAction
import com.obvarex.features.SetWatermarkState
import com.obvarex.features.global.GlobalAction
import com.obvarex.features.pngImage

class SetWatermarkActivity : BaseActivity(), CellListener,
    WatermarkPositionVM.WatermarkPositionVMListener, SwitchVM.SwitchVMListener, EditTextVM.EditTextVMListener {

    /**
     * Keys for the cells built here; didSelectItem reacts only to cells whose key is one of these
     * values, so a cell keyed by anything else is ignored on tap.
     */
    private enum class RecyclerViewItem {
        HEADER1, HEADER2, IMAGES, HEADER3, ADD_TEXT, ADD_TEXT_1, ADD_TEXT_2, ADD_LIBRARY_PHOTOS, HEADER4, SIZE, FOOTER;
    }

    /**
     * The key here is the switch's on state, so data-class equality differs between a big and a
     * normal watermark: WatermarkSizeSwitchCellEntity(true) is not equal to
     * WatermarkSizeSwitchCellEntity(false).
     */
    data class WatermarkSizeSwitchCellEntity(val key: Any, override val id: String = "WatermarkSizeSwitchCellEntity") : CellEntity
    data class WatermarkImageCellEntity(val key: Any, override val id: String = "WatermarkImageCellEntity") : CellEntity

    private val viewModel: ViewStoreViewModel<SetWatermarkState, SetWatermarkAction> by viewModels()
    internal var state: SetWatermarkState? = null
    /**
     * Holds a picked image URI when the view store could not take it yet; onResume sends it and
     * then resets it to null.
     */
    internal var fileToSetAsWatermark: Uri? = null
    /**
     * True while the title and subtitle cells are in the list; loadData, didSelectItem and
     * updateTextForWatermark all read it, so it must be changed together with the list.
     */
    private var isEditTextAdded = false

    private lateinit var binding: ActivitySetWatermarkBinding
    private var menu: Menu? = null
    private lateinit var adapter: Adapter

    private lateinit var origSampleImage1: Bitmap
    private lateinit var origSampleImage2: Bitmap
    private lateinit var origSampleImage3: Bitmap

    /**
     * Built once, on first access, from the title in the state at that moment; later renders reuse
     * this same instance rather than re-reading the state.
     */
    private val titleEditTextVM by lazy {
        val cellModel = EditTextVM(RecyclerViewItem.ADD_TEXT_1, getString(R.string.watermark_input_title_hint), state?.unsavedWatermark?.title)
        cellModel.isSubItem = true
        cellModel.editorInfo = EditorInfo.IME_ACTION_NEXT
        cellModel
    }

    private val subTitleEditTextVM by lazy {
        val cellModel = EditTextVM(RecyclerViewItem.ADD_TEXT_2, getString(R.string.watermark_input_subtitle_hint), state?.unsavedWatermark?.subTitle)
        cellModel.isSubItem = true
        cellModel
    }

    private val mAddTextVM by lazy { RadioTextVM(RecyclerViewItem.ADD_TEXT, getString(R.string.watermark_input_text)) }
    private val mAddImageVM by lazy { RadioTextVM(RecyclerViewItem.ADD_LIBRARY_PHOTOS, getString(R.string.watermark_input_photo_library)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.screen_title_set_watermark)

        binding = ActivitySetWatermarkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The samples are decoded as mutable bitmaps, once per creation, and the same three
        // objects are sent with every Resume action.
        val options = BitmapFactory.Options().apply {
            inMutable = true
        }
        origSampleImage1 = BitmapFactory.decodeResource(resources, R.drawable.watermark_sample1, options)
        origSampleImage2 = BitmapFactory.decodeResource(resources, R.drawable.watermark_sample2, options)
        origSampleImage3 = BitmapFactory.decodeResource(resources, R.drawable.watermark_sample3, options)

        adapter = Adapter(emptyList(), this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // The provider must be set before observing, since render is the only place state reaches
        // the UI.
        viewModel.setViewStoreProvider(SetWatermarkViewStoreFactory)
        viewModel.observeState(this, ::render)

        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.SET_WATERMARK)))
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        // Resume is sent on every return to the screen, not only the first, so the state gets the
        // sample bitmaps again after each pause.
        viewModel.send(SetWatermarkAction.Resume(listOf(origSampleImage1, origSampleImage2, origSampleImage3)))
        fileToSetAsWatermark?.let {
            viewModel.send(SetWatermarkAction.WatermarkFileUpdated(it, this))
        }
        // Cleared after sending so the same pending file is not sent again on a later resume.
        fileToSetAsWatermark = null
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun finish() {
        // Finish is sent before super.finish so the view model hears of the exit while the
        // activity is still alive; the transition then plays the back animation.
        viewModel.send(SetWatermarkAction.Finish)
        super.finish()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE; when it is granted the gallery picker opens, and when it is
     * refused only a toast is shown and no action is sent.
     */
    private val runWithPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            pickImage.launch(false)
        } else {
            Toast.makeText(this, R.string.no_imageread_permission, Toast.LENGTH_LONG).show()
        }
    }

    private val pickImage = registerForActivityResult(GetGalleryImages(ObvarexApp.appContext.contentResolver)) { images ->
        images.firstOrNull()?.let { image ->
            if (viewModel.isViewStoreValid) {
                viewModel.send(SetWatermarkAction.WatermarkFileUpdated(image.uri, this))
            } else {
                fileToSetAsWatermark = image.uri
            }
        }
    }

    private fun render(viewState: SetWatermarkState, isFirstUpdate: Boolean) {
        // Updates that arrive while the activity is closing are dropped, so no cells are rebuilt
        // on a dying screen.
        if (isFinishing) return
        state = viewState
        binding.progress.progressBarWrapper.visibility = if (viewState.loading != null) View.VISIBLE else View.GONE
        loadData(viewState)
        // Until onCreateOptionsMenu has run, menu is null and the save item's enabled state is not
        // set by this render.
        menu?.findItem(R.id.action_save)?.isEnabled = viewState.shouldEnableSave
    }

    private fun loadData(state: SetWatermarkState) {
        // specific sequence of cells
        val watermarkCells = mutableListOf<Cell>()

        // With no unsaved watermark or no stored position, the picker shows BOTTOM_RIGHT as both
        // the current and the initial value.
        val watermarkPosition = state.unsavedWatermark?.position ?: WatermarkPosition.BOTTOM_RIGHT

        watermarkCells.addAll(
            listOf(
                HeaderVM(RecyclerViewItem.HEADER1, getString(R.string.watermark_header_position)),
                WatermarkPositionVM(watermarkPosition, watermarkPosition),
                HeaderVM(RecyclerViewItem.HEADER2, getString(R.string.watermark_header_images)),
                HorizontalScrollVM(
                    viewModels = (state.currentImages as List<Bitmap>).mapIndexed { idx, bmp ->
                        val bmpDrawable = BitmapDrawable(resources, bmp)
                        // The key combines the image index with the drawable's string form, and a
                        // new drawable is made for each bitmap on every render.
                        val cellEntity = WatermarkImageCellEntity("scroll$idx${bmpDrawable}")
                        ImageCell(cellEntity, bmpDrawable)
                    }, autoScrollEnabled = false
                ),
                HeaderVM(RecyclerViewItem.HEADER3, "")
            )
        )

        // A non-null PNG image means an image watermark exists, and that takes precedence over a
        // stored title when choosing which option to mark.
        val watermarkEntity = state.unsavedWatermark?.pngImage()
        val shouldDisplayTextType = state.unsavedWatermark?.title.isNullOrEmpty().not()

        // loadData only ever sets the selection flags to true; they are turned off only in the two
        // ...ToBeConfigured methods.
        if (watermarkEntity == null && shouldDisplayTextType) {
            // display text type of watermark
            mAddTextVM.isSelected = true
        }
        watermarkCells.add(mAddTextVM)

        // Once added, the edit fields stay on later renders even if the title becomes empty; with
        // no fields yet, they are added only when the state already has a title.
        if (!isEditTextAdded) {
            if (state.unsavedWatermark?.title.isNullOrEmpty().not()) {
                watermarkCells.add(titleEditTextVM)
                watermarkCells.add(subTitleEditTextVM)
                isEditTextAdded = true
            }
        } else {
            watermarkCells.add(titleEditTextVM)
            watermarkCells.add(subTitleEditTextVM)
            isEditTextAdded = true
        }

        if (watermarkEntity != null) {
            mAddImageVM.isSelected = true
        }
        watermarkCells.add(mAddImageVM)

        watermarkCells.add(
            HeaderVM(RecyclerViewItem.HEADER4, ""),
        )
        // Size switch, on when the watermark is big
        val switchCellEntity = WatermarkSizeSwitchCellEntity(state.unsavedWatermark?.size == WatermarkSize.BIG)
        watermarkCells.add(
            SwitchVM(
                key = switchCellEntity,
                title = getString(R.string.watermark_isBigger_text),
                amIOn = state.unsavedWatermark?.size == WatermarkSize.BIG
            )
        )
        watermarkCells.add(FooterVM(RecyclerViewItem.FOOTER, SpannableString(getString(R.string.watermark_help_footer))))

        // The whole list is replaced on every state update, so anything kept across renders must
        // live in the lazy cell models or the flags.
        adapter.updateData(watermarkCells)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            super.onOptionsItemSelected(item)
        }
        R.id.action_save -> {
            // Saving is left to the view model; this handler does not check shouldEnableSave
            // itself and relies on the item being disabled.
            viewModel.send(SetWatermarkAction.SaveWatermark)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Called when the user taps a cell; switches between the text and the image watermark options
    override fun didSelectItem(view: View, position: Int) {
        // The index is looked up in the adapter's latest data set, the same list that is copied,
        // edited and pushed back below.
        adapter.latestDataSet[position].key.let { key ->
            (key as? RecyclerViewItem)?.let { id ->
                val list = adapter.latestDataSet.toMutableList()
                when (id) {
                    RecyclerViewItem.ADD_TEXT -> {
                        textTypeWatermarkToBeConfigured()
                        // The fields go right after the text option: with the fixed order built in
                        // loadData, mAddTextVM sits at index 5, so the title lands at 6 and the
                        // subtitle at 7.
                        val index = list.indexOf(mAddTextVM)
                        if (!isEditTextAdded) {
                            list.add(index + 1, titleEditTextVM)
                            list.add(index + 2, subTitleEditTextVM)
                            isEditTextAdded = true
                            adapter.updateData(list)
                        }
                    }
                    RecyclerViewItem.ADD_LIBRARY_PHOTOS -> {
                        if (isEditTextAdded) {
                            // Removal compares by identity (===), so only these exact lazy
                            // instances are taken out.
                            list.removeIf { it === subTitleEditTextVM }
                            list.removeIf { it === titleEditTextVM }
                            isEditTextAdded = false
                            adapter.updateData(list)
                        }
                        // Runs after the list update, so the text fields have already left the
                        // list before the text settings are cleared and the permission request
                        // starts.
                        imageTypeWatermarkToBeConfigured()
                    }
                    else -> {}
                }
            }
        }
    }

    override fun positionChanged(position: WatermarkPosition) {
        viewModel.send(SetWatermarkAction.PositionUpdated(position))
    }

    private fun clearTextSettings() {
        // Both the on-screen fields and the state's title and subtitle are cleared, so a later
        // render does not bring the old text back.
        titleEditTextVM.clear()
        subTitleEditTextVM.clear()
        viewModel.send(SetWatermarkAction.TitleUpdated(null))
        viewModel.send(SetWatermarkAction.SubTitleUpdated(null))
    }

    private fun imageTypeWatermarkToBeConfigured() {
        // Text is cleared only when a title is set; an empty title needs nothing removed.
        if (state?.unsavedWatermark?.title.isNullOrEmpty().not()) { clearTextSettings() }

        mAddTextVM.isSelected = false
        mAddImageVM.isSelected = true

        runWithPermission.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun textTypeWatermarkToBeConfigured() {
        mAddTextVM.isSelected = true
        mAddImageVM.isSelected = false
        // Sending a null file drops any image watermark, which lets loadData mark the text option
        // once a title exists.
        viewModel.send(SetWatermarkAction.WatermarkFileUpdated(null, this))
    }

    private fun updateTextForWatermark() {
        // Edits are ignored while the fields are not in the list.
        if (!isEditTextAdded) return

        // Any exception while reading a field becomes null, and that null is still sent, clearing
        // the value in the state.
        val title = try { titleEditTextVM.editText.text.toString() } catch (e: Exception) { null }
        val subtitle = try { subTitleEditTextVM.editText.text.toString() } catch (e: Exception) { null }

        viewModel.send(SetWatermarkAction.TitleUpdated(title))
        viewModel.send(SetWatermarkAction.SubTitleUpdated(subtitle))
    }

    // we use 3 callbacks methods for handling input events
    override fun editTextEditingStarted(position: Int, editText: EditText) {
    }
    override fun editTextChanged(position: Int, editText: EditText) {
        updateTextForWatermark()
    }
    override fun keyboardEnterTapped(position: Int, editText: EditText): Boolean {
        updateTextForWatermark()
        return false
    }

    // Called when the size switch is toggled
    override fun switchValueChanged(position: Int, isOn: Boolean) {
        // The switch maps straight to a size: on gives BIG and off gives NORMAL.
        viewModel.send(SetWatermarkAction.SizeUpdated(if (isOn) WatermarkSize.BIG else WatermarkSize.NORMAL))
    }
}
