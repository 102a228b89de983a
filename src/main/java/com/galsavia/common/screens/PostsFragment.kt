/*
 * Shows a scrolling list of posts and permission items taken from the posts part of the app store,
 * and lets the user open a post's link or answer a permission. When the view is created, it binds
 * the layout, builds the adapter, scopes the shared store to PostsState and wraps local actions as
 * AppAction.Posts. Each state change reaches render, which turns models into cells through mapCell
 * and then updates the adapter, progress bar and placeholder. Taps come back through the listener
 * callbacks, which read the model at the tapped position from the adapter and send an action.
 */
package com.galsavia.common.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.cells.PermissionVM
import com.galsavia.common.cells.PostCell
import com.galsavia.common.cells.PostCellListener
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.databinding.PostsBinding
import com.galsavia.common.sdk.ViewStoreViewModel
import com.galsavia.common.sdk.appStore
import com.obvarex.core.ViewStore
import com.obvarex.entity.PermissionEntity
import com.obvarex.entity.PostEntity
import com.obvarex.entity.userId
import com.obvarex.entity.utils.AppJourneyEventType
import com.obvarex.entity.utils.JourneyType
import com.obvarex.entity.utils.PermissionState
import com.obvarex.features.AppAction
import com.obvarex.features.PostsAction
import com.obvarex.features.PostsState
import com.obvarex.features.global.GlobalAction

class PostsFragment: Fragment(R.layout.posts), CellListener, PostCellListener, PermissionVM.PermissionVMListener {

    private val viewModel: ViewStoreViewModel<PostsState, PostsAction> by viewModels()

    private lateinit var binding: PostsBinding
    private var state: PostsState? = null
    /**
     * Key of the first cell at the last render. When a later render has a different first key,
     * such as a new post now at the top, the list scrolls back to the top.
     */
    var currentFirstPost: Any? = null
    private lateinit var adapter: Adapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PostsBinding.bind(view)
        // This must run before observeState, because render uses the adapter that configureUI
        // creates.
        configureUI()
        viewModel.setViewStoreProvider {
            ViewStore(appStore.scope(
                toLocalState = { it.postsState },
                toGlobalAction = { AppAction.Posts(it) }
            ))
        }
        viewModel.observeState(viewLifecycleOwner, ::render)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        // Resume is sent each time the fragment comes back to the foreground, after the view model
        // resumes.
        viewModel.send(PostsAction.Resume)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    private fun configureUI() {
        val context = this.activity ?: return
        binding.recyclerView.apply {
            setHasFixedSize(true)
            this@PostsFragment.adapter = Adapter(emptyList(), this@PostsFragment)
            layoutManager = LinearLayoutManager(context)
            adapter = this@PostsFragment.adapter
        }
    }


    /**
     * When posts is null, nothing on screen changes. The placeholder shows only when there are no
     * cells and nothing is loading.
     */
    private fun render(state: PostsState, isFirstUpdate: Boolean) {
        if (activity?.isFinishing == true) return
        this.state = state
        state.posts?.let {
            // mapCell drops models it cannot show, so there can be fewer cells than posts. For
            // example, three models where one is a permission not involving this user give two
            // cells. If no cells are left, the list is hidden.
            val cells: List<Cell> = it.mapNotNull { mapCell(state, it) }
            adapter.updateData(cells)
            val firstCell = adapter.latestDataSet.firstOrNull()?.key
            if (currentFirstPost != firstCell) {
                binding.recyclerView.smoothScrollToPosition(0)
                currentFirstPost = firstCell
            }
            binding.progress.progressBarWrapper.setVisibility(
                if (state.isLoading()) View.VISIBLE else View.GONE
            )
            binding.recyclerView.setVisibility(
                if (cells.isEmpty()) View.GONE else View.VISIBLE
            )
            binding.placeholder.setVisibility(
                if (cells.isNotEmpty() || state.isLoading()) View.GONE else View.VISIBLE
            )
        }
    }

    /**
     * A PostEntity always becomes a PostCell. A PermissionEntity becomes a PermissionVM only when
     * this user was asked, or when this user asked and the request was accepted; otherwise it maps
     * to null.
     */
    private fun mapCell(state: PostsState, model: Any): Cell? {
        var cell: Cell? = null
        if (model is PostEntity) {
            cell = PostCell(
                model.copy(),
                state.profilePhotoS3Key,
                getString(R.string.profile_title),
                model.text ?: "",
                model.link,
                model.thumbnailURL,
                model.uiDate ?: ""
            )
        }
        else if (model is PermissionEntity) {
            // With no signed-in user id, no permission cell can be built.
            val userId = state.auth.userId() ?: return null
            if (model.askToUser == userId) {
                // An accepted request gets a revoke button; any other state gets an allow button.
                if (model.state == PermissionState.ACCEPTED) {
                    val text = String.format(
                        getString(R.string.permission_cell_accepted_text),
                        model.userName,
                        state.eventName(model.event)
                    )
                    return PermissionVM(
                        model.copy(),
                        text,
                        getString(R.string.permission_cell_revoke)
                    )
                } else {
                    val text = String.format(
                        getString(R.string.push_permission_request_message),
                        model.userName,
                        state.eventName(model.event)
                    )
                    return PermissionVM(
                        model.copy(),
                        text,
                        getString(R.string.permission_cell_allow)
                    )
                }
            }
            else if (model.userId == userId && model.state == PermissionState.ACCEPTED) {
                val text = String.format(
                    getString(R.string.push_permission_response_message),
                    state.eventName(model.event)
                )
                return PermissionVM(
                    model.copy(),
                    text
                )
            }
        }
        return cell
    }

    override fun didSelectItem(view: View, position: Int) {

    }

    override fun onClickReadMore(position: Int) {
        // The journey is recorded before the item is looked up, so it is recorded even if the row
        // is not a post or has no link.
        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(
            AppJourneyEventType.NOTIFICATIONS_LINK)))
        val item = adapter.keyAt(position) as? PostEntity ?: return
        item.link?.let {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            } catch (e: Exception) {
                // If the first attempt throws, the link is retried with an http scheme added,
                // which covers links stored without a scheme.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://$it")))
                } catch (e1: Exception) {}
            }
        }
    }

    override fun button1Tapped(position: Int) {
        val permissionEntity = adapter.keyAt(position) as? PermissionEntity ?: return
        // An accepted permission is revoked; any other state is approved.
        if (permissionEntity.state == PermissionState.ACCEPTED)
            viewModel.send(PostsAction.UpdatePermission(permissionEntity, "revoke"))
        else viewModel.send(PostsAction.UpdatePermission(permissionEntity, "approve"))
    }

    fun scrollToTop() {
        // The check lets this be called before the view exists or while the list is empty.
        if (::adapter.isInitialized && adapter.latestDataSet.isNotEmpty())
            binding.recyclerView.scrollToPosition(0)
    }
}
