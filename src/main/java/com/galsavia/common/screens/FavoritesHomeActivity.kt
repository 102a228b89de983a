/*
 * Shows the user's favorite albums as a list driven by a store-backed view model. onCreate scopes
 * the app store to the favorites state, subscribes render and dispatches Start. Every state
 * emission rebuilds the adapter's cells, then sets placeholder and footer visibility from the
 * adapter's new data. The last state is kept in a field so click handlers can read the current
 * email later. Album taps, the email prompt and the share confirmation all send actions back to
 * the store.
 */
package com.galsavia.common.screens

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsavia.common.R
import com.galsavia.common.cells.AlbumVM
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.databinding.ActivityFavoritesHomeBinding
import com.galsavia.common.sdk.ViewStoreViewModel
import com.galsavia.common.sdk.appStore
import com.galsavia.common.utils.DialogUtil
import com.obvarex.core.ViewStore
import com.obvarex.entity.AlbumEntity
import com.obvarex.features.AppAction
import com.obvarex.features.FavoritesHomeAction
import com.obvarex.features.FavoritesHomeState

class FavoritesHomeActivity : AppCompatActivity(), CellListener {

    private lateinit var binding: ActivityFavoritesHomeBinding

    private lateinit var adapter: Adapter

    private val viewModel: ViewStoreViewModel<FavoritesHomeState, FavoritesHomeAction> by viewModels()

    /**
     * Latest state passed to render; while it is still null, changeEmailforFavorites does nothing.
     */
    private var state: FavoritesHomeState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFavoritesHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = "My Favorites"
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The ViewStore sees only favoritesHomeState, and each action it sends is wrapped in
        // AppAction.FavoritesHome before reaching the app store.
        viewModel.setViewStoreProvider { ViewStore(appStore.scope({ it.favoritesHomeState }, AppAction::FavoritesHome)) }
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

    /**
     * Every finish, including the up button, plays this slide, the reverse of the one used when
     * opening the photos screen.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    /**
     * Skips updates once the screen is closing. loadData must run first, because the placeholder
     * and footer decide visibility from adapter.latestDataSet rather than from state.albums.
     */
    private fun render(state: FavoritesHomeState, @Suppress("UNUSED_PARAMETER") isFirstUpdate: Boolean) {
        if (isFinishing) return

        this.state = state

        binding.progress.progressBarWrapper.apply { isVisible = state.loading }

        loadData(state)
        updatePlaceholder(state)
        updateFooter(state)
    }

    /**
     * Shown only when the list has items; if the email is null the footer stays visible but keeps
     * its earlier title and click listener.
     */
    private fun updateFooter(state: FavoritesHomeState) {
        if (adapter.latestDataSet.isEmpty()) {
            binding.footer.root.isVisible = false
        } else {
            binding.footer.root.isVisible = true

            val email = state.emailForFavorites ?: return
            binding.footer.titleTextView.text = getString(R.string.footer_favorites_title, email)
            binding.footer.root.setOnClickListener { changeEmailforFavorites() }
        }
    }

    /**
     * With an empty list and a null email this returns before touching visibility, so the
     * placeholder keeps whatever visibility it already had.
     */
    private fun updatePlaceholder(state: FavoritesHomeState) {
        if (adapter.latestDataSet.isEmpty()) {
            val email = state.emailForFavorites ?: return
            binding.placeholder.root.isVisible = true

            binding.placeholder.notEmailTextView.text = notEmailSpanned(email)
            binding.placeholder.button.setOnClickListener { changeEmailforFavorites() }
        } else {
            binding.placeholder.root.isVisible = false
        }
    }

    private fun notEmailSpanned(email: String): SpannableString {
        val spannable = SpannableString("Not $email?")
        val start = spannable.indexOf(email)
        val end = start + email.length
        val span = StyleSpan(Typeface.BOLD)

        val flags = Spannable.SPAN_INCLUSIVE_INCLUSIVE
        spannable.setSpan(span, start, end, flags)

        return spannable
    }

    /**
     * The dialog result is dispatched only when it differs from the current email, so confirming
     * the same address sends nothing.
     */
    private fun changeEmailforFavorites() {
        val currentEmail = state?.emailForFavorites ?: return

        DialogUtil.fetchFavoritesEmail(this, currentEmail) { email ->
            if (email != currentEmail) {
                viewModel.send(FavoritesHomeAction.SetEmailForFavorites(email))
            }
        }
    }

    private fun loadData(state: FavoritesHomeState) {
        adapter.updateData(state.albums.map(::mapCell))
    }

    /**
     * The cell carries a copy of the entity, which didSelectItem expects back from adapter.keyAt.
     * A photoCount of 12 shows "12", and a null count shows "--".
     */
    private fun mapCell(album: AlbumEntity): Cell =
        AlbumVM(
            entity = album.copy(),
            title = album.name,
            s3Key = album.coverPhoto,
            photosCount = album.photoCount?.toString() ?: "--",
            isEditable = false,
            type = AlbumVM.Type.NORMAL,
        )

    /**
     * Does nothing when the key at the position is not an AlbumEntity. ShowAlbum is dispatched
     * before the photos screen is started.
     */
    override fun didSelectItem(view: View, position: Int) {
        val album = adapter.keyAt(position) as? AlbumEntity ?: return
        viewModel.send(FavoritesHomeAction.ShowAlbum(album))
        startActivity(Intent(this, AlbumPhotosActivity::class.java))
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    /**
     * Tints the action_more icon from menu_fav_home white.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_fav_home, menu)

        menu?.run {
            val menuItem = findItem(R.id.action_more)
            DrawableCompat.setTint(menuItem.icon!!, Color.WHITE)
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The up button finishes the screen. Sharing asks for confirmation and sends ShareFavorites
     * only from the dialog's positive callback. Every item still falls through to the superclass
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()

            R.id.action_share_with_photographer -> {
                DialogUtil.showSure(
                        context = this,
                        title = getString(R.string.sharephotographer_confirm_title),
                        message = getString(R.string.sharephotographer_confirm_message)) { _, _ ->
                    viewModel.send(FavoritesHomeAction.ShareFavorites)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
