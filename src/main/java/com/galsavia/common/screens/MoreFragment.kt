/*
 * Shows the settings menu as a RecyclerView list built from the SettingsState items of a
 * view-store view model, and turns taps into navigation, sharing, login/logout or a slideshow
 * interval dialog. onViewCreated binds the view, configureUI sets up the adapter and version
 * label, then render receives each new state, stores it, rebuilds the cells and pushes current
 * values into the two lazily built cells. Row taps arrive through didSelectItem and the watermark
 * switch through switchValueChanged, which send actions back to the view model. The stored state
 * is shared by render, getListingModels and actOnSettingsItemTap, so none of them acts before the
 * first render.
 */
package com.galsavia.common.screens

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.cells.LoginMenuVM
import com.galsavia.common.cells.MenuProfileVM
import com.galsavia.common.cells.MenuVM
import com.galsavia.common.cells.TitleDetailVM
import com.galsavia.common.cells.core.Adapter
import com.galsavia.common.cells.core.Cell
import com.galsavia.common.cells.core.CellListener
import com.galsavia.common.databinding.MoreBinding
import com.galsavia.common.feature.HTMLFiles
import com.galsavia.common.feature.showSlideShowIntervalSelectionDialog
import com.galsavia.common.feature.auth.login
import com.galsavia.common.feature.auth.logoutAfterConfirmation
import com.galsavia.common.feature.auth.LoginManager
import com.galsavia.common.sdk.ViewStoreViewModel
import com.galsavia.common.utils.DrawableUtil
import com.galsavia.common.utils.ShareUtil
import com.obvarex.entity.utils.AppJourneyEventType
import com.obvarex.entity.utils.JourneyType
import com.obvarex.features.SettingsAction
import com.obvarex.features.SettingsItem
import com.obvarex.features.SettingsState
import com.obvarex.features.global.GlobalAction

/**
 * Acts as its own CellListener and MenuVMListener, so cell taps and switch changes come straight
 * back into this fragment.
 */
class MoreFragment : Fragment(R.layout.more), CellListener,
    MenuVM.MenuVMListener {
    private lateinit var binding: MoreBinding
    private lateinit var adapter: Adapter
    private val viewModel: ViewStoreViewModel<SettingsState, SettingsAction> by viewModels()
    /**
     * Last state passed to render; stays null until the first render, and while null, taps are
     * ignored and getListingModels returns an empty list.
     */
    private var state: SettingsState? = null
    /**
     * Holds the profile cell most recently built by getListingModels; it is replaced on every
     * render.
     */
    private var menuProfileVM: MenuProfileVM? = null

    /**
     * Built on first access, which happens inside getListingModels after render has set state, and
     * then kept as the same cell for every later render; render refreshes its switch instead of
     * building a new one.
     */
    private val watermarkMenuVM by lazy {
        state?.let { state ->
            activity?.let { activity ->
                MenuVM(
                    SettingsItem.WATERMARK,
                    getString(R.string.menu_watermark),
                    DrawableUtil.getDrawableFromIcon(activity, R.drawable.ic_menu_watermark)!!,
                    state.isWatermarkOn
                )
            }
        }
    }

    /**
     * Same single-instance pattern as the watermark cell; render rewrites its detail text on each
     * state.
     */
    private val slideShowSettingsVM by lazy {
        state?.let { state ->
            activity?.let { activity ->
                TitleDetailVM(
                    SettingsItem.SETTING_SLIDESHOW,
                    getString(R.string.menu_setting_slideshow),
                    state.slideShowIndexString,
                    DrawableUtil.getDrawableFromIcon(activity, R.drawable.ic_menu_slideshow)!!
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = MoreBinding.bind(view)

        configureUI()

        // render is passed as the observer callback together with the view's lifecycle owner,
        // after the view store provider is set.
        viewModel.apply {
            setViewStoreProvider(SettingsViewStoreFactory)
            observeState(viewLifecycleOwner, ::render)
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the fragment's resume and pause to the view model.
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    private fun configureUI() {
        activity?.let { activity ->
            binding.menuRecyclerview.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(activity)
                // The adapter starts empty and is filled by render. Inside RecyclerView.apply a
                // bare adapter means the RecyclerView's own property, so the fragment field is
                // assigned through this@MoreFragment.
                adapter = com.galsavia.common.cells.core.Adapter(emptyList(), this@MoreFragment)
                    .apply {
                        this@MoreFragment.adapter = this
                    }
            }

            try {
                val packageInfo =
                    ObvarexApp.appContext.packageManager.getPackageInfo(activity.packageName, 0)
                // For example, a prefix "Version ", versionName "2.1" and versionCode 42 give
                // "Version 2.1 (42)".
                val version = "${getString(R.string.app_version)}${packageInfo.versionName} (${packageInfo.versionCode})"
                binding.versionTextView.text = version
            } catch (e: Exception) {
                // Version label is left unset if the package info can't be read
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands every result to LoginManager so a login started from the LOGIN row can finish.
        LoginManager.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Does nothing unless a state has been rendered and the host is an AppCompatActivity.
     */
    private fun actOnSettingsItemTap(item: SettingsItem) {
        state?.let { state ->
            (activity as? AppCompatActivity)?.let { activity ->
                when (item) {
                    SettingsItem.WATERMARK -> showActivity(SetWatermarkActivity::class.java)
                    SettingsItem.TELL_FRIEND -> {
                        // The journey event is sent before the share sheet opens, so it is
                        // recorded even if the user cancels sharing.
                        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.INVITE_FRIENDS)))

                        val title = getString(R.string.share_app_to_friend_title)
                        val shareMessageTemplate = getString(R.string.share_app_to_friend_message)
                        // The template is filled with three arguments in this order: app name,
                        // Android store URL, iOS store URL.
                        val shareMessage =
                            String.format(
                                shareMessageTemplate,
                                getString(R.string.app_name),
                                getString(R.string.android_app_store_url),
                                getString(R.string.ios_app_store_url)
                            )

                        ShareUtil.shareText(context = activity, title = title, text = shareMessage)
                    }
                    SettingsItem.FAQ -> {
                        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.FAQ)))
                        val htmlFileTitle = getString(R.string.menu_faq)
                        val htmlFileURL = HTMLFiles.getFileURL(HTMLFiles.FileType.FAQ)
                        showHTMLActivity(htmlFileTitle, htmlFileURL)
                    }
                    SettingsItem.TNC -> {
                        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.TNC)))
                        val htmlFileTitle = getString(R.string.menu_tnc)
                        val htmlFileURL = HTMLFiles.getFileURL(HTMLFiles.FileType.TNC)
                        showHTMLActivity(htmlFileTitle, htmlFileURL)
                    }
                    SettingsItem.PRIVACY -> {
                        ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.PRIVACY)))
                        val htmlFileTitle = getString(R.string.menu_privacy)
                        val htmlFileURL = HTMLFiles.getFileURL(HTMLFiles.FileType.PRIVACY)
                        showHTMLActivity(htmlFileTitle, htmlFileURL)
                    }
                    SettingsItem.LOGIN -> activity.login()
                    SettingsItem.LOGOUT -> activity.logoutAfterConfirmation()
                    SettingsItem.SETTING_SLIDESHOW -> {
                        // The dialog opens on the current index; the chosen index goes to the view
                        // model, and the new state comes back through render, which updates the
                        // row's detail.
                        showSlideShowIntervalSelectionDialog(
                            activity = activity,
                            index = state.slideShowIndex,
                            intervalTexts = state.slideShowIntervalTexts
                        ) {
                            viewModel.send(SettingsAction.UpdateSlideShowIndex(it))
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The title and URL go to WebActivity as extras; a null URL is passed as is.
     */
    private fun showHTMLActivity(title: String, fileURL: String?) {
        val activity = activity ?: return
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("com.galsavia.htmltitle", title)
        intent.putExtra("com.galsavia.htmlfileurl", fileURL)
        startActivity(intent)
        // The slide transition is applied right after startActivity so it is used for this launch.
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    private fun showActivity(activityClass: Class<*>) {
        val activity = activity ?: return
        startActivity(Intent(activity, activityClass))
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    /**
     * Returns early while the activity is finishing, leaving the stored state and list untouched.
     */
    private fun render(state: SettingsState, isFirstUpdate: Boolean) {
        // Don't render if we are finishing
        activity?.let { activity ->
            if (activity.isFinishing) {
                return
            }
        }

        // Must be stored before getListingModels runs, because that method and the lazy cells read
        // this field rather than the parameter.
        this.state = state

        // The whole list is replaced on every state.
        adapter.updateData(getListingModels(state.items))

        // Updating the cached cell keeps the on-screen switch in step with the state.
        watermarkMenuVM?.apply {
            setSwitchStatus(state.isWatermarkOn)
        }

        slideShowSettingsVM?.apply {
            detail = state.slideShowIndexString
        }
    }

    /**
     * The tapped position is turned into the adapter's key; keys that are not SettingsItem values
     * are ignored.
     */
    override fun didSelectItem(view: View, position: Int) {
        (adapter.keyAt(position) as? SettingsItem)?.let {
            actOnSettingsItemTap(it)
        }
    }

    /**
     * Position is not checked: any switch change is sent as the watermark on/off value.
     */
    override fun switchValueChanged(position: Int, isOn: Boolean) {
        viewModel.send(SettingsAction.UpdateWatermarkOnOffSwitch(isOn))
    }

    /*
        View drawing
     */
    private fun getListingModels(items: List<SettingsItem>): List<Cell> {
        // Returns an empty list when there is no state or no activity.
        state?.let { state ->
            activity?.let { activity ->
                return items.mapNotNull {
                    when (it) {
                        // A new profile cell is made on each call with the current user name and
                        // recorded in menuProfileVM.
                        SettingsItem.PROFILE -> MenuProfileVM(
                            SettingsItem.PROFILE,
                            state.loggedInUserName
                        ).also { menuProfileVM ->
                            this@MoreFragment.menuProfileVM = menuProfileVM
                        }
                        // Returns the cached lazy cell rather than a new one, so the same instance
                        // stays in the list across renders.
                        SettingsItem.WATERMARK -> watermarkMenuVM
                        SettingsItem.TELL_FRIEND -> MenuVM(
                            SettingsItem.TELL_FRIEND,
                            getString(R.string.menu_tell_friend),
                            DrawableUtil.getDrawableFromIcon(activity, R.drawable.ic_menu_tellfriend)!!
                        )
                        SettingsItem.FAQ -> {
                            MenuVM(
                                SettingsItem.FAQ,
                                getString(R.string.menu_faq),
                                DrawableUtil.getDrawableFromIcon(activity, R.drawable.ic_menu_faq)!!
                            )
                        }
                        SettingsItem.TNC -> {
                            MenuVM(
                                SettingsItem.TNC,
                                getString(R.string.menu_tnc),
                                DrawableUtil.getDrawableFromIcon(activity, R.drawable.ic_menu_tandc)!!
                            )
                        }
                        SettingsItem.PRIVACY -> {
                            MenuVM(
                                SettingsItem.PRIVACY,
                                getString(R.string.menu_privacy),
                                DrawableUtil.getDrawableFromIcon(
                                    activity,
                                    R.drawable.ic_menu_privacy
                                )!!
                            )
                        }
                        SettingsItem.LOGOUT -> MenuVM(
                            SettingsItem.LOGOUT,
                            getString(R.string.menu_logout),
                            DrawableUtil.getDrawableFromIcon(activity, R.drawable.ic_menu_logout)!!
                        )
                        // The login row gets only its key; its content comes from LoginMenuVM.
                        SettingsItem.LOGIN -> LoginMenuVM(SettingsItem.LOGIN)
                        SettingsItem.SETTING_SLIDESHOW -> slideShowSettingsVM
                        else -> null
                    }
                }
            }
        }

        return emptyList()
    }
}
