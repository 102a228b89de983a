/*
 * Lists the free packs and the user's purchased packs from the create-event state and lets the
 * user pick one for a new event. State comes from the app store's createEvent slice through the
 * view model. Each update goes to render, which rebuilds the whole list and closes the screen once
 * the created event is loaded. A pack tap sends a CreateEvent action with the event name taken
 * from the launching intent.
 */
package com.galsavia.common.screens

import android.os.Bundle
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsavia.common.R
import com.galsavia.common.cells.FooterVM
import com.galsavia.common.cells.HeaderVM
import com.galsavia.common.cells.PackageVM
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.databinding.ActivitySelectEventPackBinding
import com.galsavia.common.sdk.ViewStoreViewModel
import com.galsavia.common.sdk.appStore
import com.obvarex.core.ViewStore
import com.obvarex.entity.AsyncState
import com.obvarex.entity.PackageEntity
import com.obvarex.entity.PurchaseEntity
import com.obvarex.features.AppAction
import com.obvarex.features.CreateEventAction
import com.obvarex.features.CreateEventState

class SelectEventPackActivity : BaseActivity(), CellListener, PackageVM.SelectEventPackDetailsListener {

    /**
     * Backed by the createEvent slice of the app store through the provider set in onCreate.
     */
    private val viewModel: ViewStoreViewModel<CreateEventState, CreateEventAction> by viewModels()
    private lateinit var binding: ActivitySelectEventPackBinding
    /**
     * Comes from the launching intent's "Event_Name" extra; while it is null, packClicked sends
     * nothing.
     */
    private var mEventName: String? = null
    private lateinit var adapter: Adapter
    private var state: CreateEventState? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySelectEventPackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent != null) {
            mEventName = intent.getStringExtra("Event_Name")
        }

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Scopes the global store so this screen sees only createEvent state, and its actions are
        // wrapped in AppAction.CreateEvent before they reach the store.
        viewModel.setViewStoreProvider {
            ViewStore(appStore.scope({ it.createEvent }, { AppAction.CreateEvent(it) }))
        }



        viewModel.observeState(this, ::render)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Starts empty; each render replaces the whole list through updateData.
        adapter = Adapter(emptyList(), this)
        binding.recyclerView.adapter = adapter

    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        // A Resume action goes to the store each time the screen comes back to the foreground.
        viewModel.send(CreateEventAction.Resume)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    /**
     * Every way out of the screen passes through here: the up button, the Loaded branch in render
     * and the default back behaviour. So the store always gets Finish before the activity closes
     * with the reverse slide animation.
     */
    override fun finish() {
        viewModel.send(CreateEventAction.Finish)
        super.finish()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }


    private fun render(state: CreateEventState, isFirstUpdate: Boolean) {
        // Once finish has started, later states are ignored, so the list is not rebuilt and finish
        // is not called again.
        if (isFinishing) return

        this.state = state

        loadData(state)


        // Only a successful creation acts here; Loading and Failed keep the current list, and
        // loadData drives the progress overlay.
        when (state.createdEvent) {
            is AsyncState.Empty -> {}
            is AsyncState.Loading -> {}
            is AsyncState.Loaded -> {
                finish()
            }
            is AsyncState.Failed -> {}
        }
    }


    /**
     * Order is a free header with its packs, then a "mine" header with purchases, then the footer;
     * for example, two free packs and no purchases give four cells.
     */
    private fun loadData(state: CreateEventState) {

        val cells = mutableListOf<Cell>()

        val freePackages = state.freePacks
        if (!freePackages.isNullOrEmpty()) {
            val header = getString(R.string.pack_title_free)
            cells.add(HeaderVM(header, header))
            for (pack in freePackages) {
                // Models of other types map to null and are skipped.
                mapCell(pack)?.let { cells.add(it) }
            }
        }
        val purchases = state.purchases
        if (!purchases.isNullOrEmpty()) {
            val header = getString(R.string.pack_title_mine)
            cells.add(HeaderVM(header, header))
            for (purchase in purchases) {
                mapCell(purchase)?.let { cells.add(it) }
            }
        }
        val footer = SpannableString(getString(R.string.select_pack_footer))
        cells.add(FooterVM(footer.toString(), footer))

        adapter.updateData(cells)

        binding.progress.progressBarWrapper.isVisible = state.isLoading()
        binding.recyclerView.isVisible = cells.isNotEmpty()
        binding.placeholderText.isVisible = cells.isEmpty() && !state.isLoading()

    }


    /**
     * The entity itself becomes the cell's key, and packClicked later uses that key to tell free
     * packs from purchases.
     */
    private fun mapCell(model: Any?): Cell? {
        var cell: Cell? = null
        if (model is PackageEntity) {
            val title = model.title
            // The photo count is filled into the localized template.
            val descr1 = String.format(getString(R.string.package_descr_1), model.photos)
            val descr2: String = if (model.isOpen) {
                getString(R.string.package_descr_2_open)
            } else {
                getString(R.string.package_descr_2_closed)
            }

            val descr3 = String.format(getString(R.string.package_descr_3), model.validityInMonths)
            val descr4 = ""
            val ctaTitle = getString(R.string.pack_free_button)

            cell = PackageVM(model, title,  descr1, descr2, descr3, descr4, ctaTitle)
        } else if (model is PurchaseEntity) {
            val title = model.title
            val descr1 = String.format(getString(R.string.package_descr_1), model.photos)
            val descr2 = if (model.isOpen) {
                getString(R.string.package_descr_2_open)
            } else {
                getString(R.string.package_descr_2_closed)
            }

            // Purchases take their validity from validity, while free packs use validityInMonths.
            val descr3 = String.format(getString(R.string.package_descr_3), model.validity)

            // a quantity of 9999 stands for an unlimited pack
            val descr4: String = if (model.unusedQuantity == 9999) {
                getString(R.string.package_descr_4_unlimited)
            } else {
                // For example, a count of 3 is filled into the remaining-quantity template.
                String.format(getString(R.string.package_descr_4), model.unusedQuantity)
            }

            val ctaTitle = getString(R.string.pack_purchased_button)



            cell = PackageVM(model,title, descr1, descr2, descr3, descr4, ctaTitle)

        }

        return cell
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button goes through finish, so the Finish action and the animation still run.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun didSelectItem(view: View, position: Int) {

    }

    /**
     * A free pack sends its id as the second argument and a purchase sends its id as the third,
     * with null in the other slot.
     */
    override fun packClicked(position: Int, key: Any) {
        val eventName = mEventName ?: return
        when (key) {
            is PackageEntity -> {
                viewModel.send(CreateEventAction.CreateEvent(eventName, key.id, null))
            }
            is PurchaseEntity -> {
                viewModel.send(CreateEventAction.CreateEvent(eventName, null, key.id))
            }
            else -> {

            }
        }
    }



}
