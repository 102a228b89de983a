/*
 * Shows the favorite albums from the shared app store as a scrolling list, and opens a photo grid
 * when an album is tapped. The view model gets a store scoped to the favorites-home state, whose
 * actions are wrapped as app-level actions. Each state it emits is rendered by rebuilding the
 * adapter's cells from the album list. A tap sends the chosen album as an action, then starts the
 * next screen.
 */
package com.galsavia.common.screens

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.galsavia.common.R
import com.galsavia.common.cells.AlbumVM
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.databinding.ActivityFavoritesHomeBinding
import com.galsavia.common.sdk.ViewStoreViewModel
import com.galsavia.common.sdk.appStore
import com.obvarex.core.ViewStore
import com.obvarex.entity.AlbumEntity
import com.obvarex.features.AppAction
import com.obvarex.features.FavoritesHomeAction
import com.obvarex.features.FavoritesHomeState

class SampleActivity : AppCompatActivity(), CellListener {
    private val viewModel: ViewStoreViewModel<FavoritesHomeState, FavoritesHomeAction> by viewModels()
    private lateinit var binding: ActivityFavoritesHomeBinding
    private lateinit var state: FavoritesHomeState
    private lateinit var adapter: Adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFavoritesHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = "My Favorites"

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The first lambda picks the favorites-home slice of app state; the second wraps each
        // screen action in AppAction.FavoritesHome so the app store can accept it.
        viewModel.setViewStoreProvider { ViewStore(appStore.scope({ it.favoritesHomeState }, { AppAction.FavoritesHome(it) })) }

        viewModel.observeState(this, ::render)

        viewModel.send(FavoritesHomeAction.Start)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        adapter = Adapter(listOf(), this)

        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()

        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()

        viewModel.onPause()
    }

    override fun finish() {
        super.finish()
        // The closing slide uses the reverse pair of the animations played when didSelectItem
        // opens the photo grid.
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    private fun render(state: FavoritesHomeState, isFirstUpdate: Boolean) {
        this.state = state
        loadData(state)
    }

    private fun loadData(state: FavoritesHomeState) {
        // Replaces the whole cell list on each state update, one cell per album in list order.
        adapter.updateData(state.albums.map { mapCell(it) })
    }

    private fun mapCell(album: AlbumEntity): Cell {
        // A copy of the album goes into the cell along with its name and cover photo.
        return AlbumVM(album.copy(), album.name, album.coverPhoto, "", false, AlbumVM.Type.NORMAL)
    }

    override fun didSelectItem(view: View, position: Int) {
        // The safe cast gives null for any key that is not an AlbumEntity, and then the tap is
        // ignored.
        val album = adapter.keyAt(position) as? AlbumEntity

        album?.let {
            // The album is sent to the store before the photo grid activity is started.
            viewModel.send(FavoritesHomeAction.ShowAlbum(it))
            startActivity(Intent(this, PhotosGridActivity::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
    }
}
