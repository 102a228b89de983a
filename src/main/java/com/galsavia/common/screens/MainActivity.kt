/*
 * Hosts a bottom-navigation shell that swaps three lazily created fragments into one container and
 * reacts to global app state. Launch and new intents go to the push and deep-link handlers. State
 * arrives through a view model scoped from the app store, and render shows the login progress,
 * one-off dialogs and deep links. It sends clearing actions back so each of these is consumed
 * once. The deepLinkHandled flag stops the same link from being acted on again across repeated
 * renders, and showEvent relies on the last rendered state being kept.
 */
package com.galsavia.common.screens

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.databinding.ActivityMainBinding
import com.galsavia.common.feature.DeepLinkUtil
import com.galsavia.common.feature.ObvarexFirebaseMessagingService
import com.galsavia.common.feature.auth.login
import com.galsavia.common.feature.auth.LoginManager
import com.galsavia.common.sdk.ViewStoreViewModel
import com.galsavia.common.sdk.appStore
import com.galsavia.common.utils.DialogUtil
import com.obvarex.core.ViewStore
import com.obvarex.entity.AuthState
import com.obvarex.entity.DeepLink
import com.obvarex.entity.utils.AppJourneyEventType
import com.obvarex.entity.utils.JourneyType
import com.obvarex.features.AppAction
import com.obvarex.features.global.GlobalAction
import com.obvarex.features.global.GlobalState

class MainActivity : BaseActivity() {

  /**
   * Holds a view store built by the provider set in onCreate, so setViewStoreProvider must run
   * before observeState.
   */
  private val viewModel: ViewStoreViewModel<GlobalState, GlobalAction> by viewModels()
  private lateinit var binding: ActivityMainBinding
  /**
   * Lazy, so each fragment is created once and the same instance is reused on every tab switch and
   * deep link.
   */
  private val homeFragment: ProfileFragment by lazy { ProfileFragment() }
  private val postsFragment: PostsFragment by lazy { PostsFragment() }
  private val moreFragment: MoreFragment by lazy { MoreFragment() }
  /**
   * Last state passed to render; showEvent returns false while this is still null.
   */
  private var state: GlobalState? = null
  /**
   * Set when a deep link is acted on. It is reset when the state's deepLink becomes null or a new
   * intent arrives.
   */
  private var deepLinkHandled = false
  /**
   * Caps the missing-events dialog at once per activity instance, even if the state still flags it
   * before EventMissingWarningShown is processed.
   */
  private var eventsMissingWarningsShown = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityMainBinding.inflate(layoutInflater)
    setContentView(binding.root)

    if (savedInstanceState == null) {
      // Handle the launch intent only on a fresh start, not when the activity is recreated
      ObvarexFirebaseMessagingService.handlePush(intent)
      DeepLinkUtil.handleDeepLink(this, intent)

      // Home is added only on a fresh start; after recreation the fragment manager restores
      // whichever fragment was shown.
      supportFragmentManager.beginTransaction()
          .setReorderingAllowed(true)
          .replace(R.id.fragment_container, homeFragment)
          .commit()
    }

    configureUI()

    // Narrows the app store to globalState and wraps each local action in AppAction.Global.
    viewModel.setViewStoreProvider {
      ViewStore(appStore.scope(
          toLocalState = { it.globalState },
          toGlobalAction = { AppAction.Global(it) }
      ))
    }
    viewModel.observeState(this, ::render)
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // Clearing the flag lets a link carried by this intent be handled even if the previous one is
    // still in state.
    deepLinkHandled = false
    DeepLinkUtil.handleDeepLink(this, intent!!)
    ObvarexFirebaseMessagingService.handlePush(intent)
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
    overridePendingTransition(R.anim.left_in, R.anim.right_out)
  }

  private fun render(state: GlobalState, @Suppress("UNUSED_PARAMETER") isFirstUpdate: Boolean) {
    if ( isFinishing ) return
    // The progress overlay is visible only while loadingLogin is non-null.
    binding.progress.progressBarWrapper.visibility = if (state.loadingLogin != null) View.VISIBLE else View.GONE
    this.state = state
    invalidateOptionsMenu()

    // Example: link X arrives, handleDeepLink sets the flag and sends DeepLinkReceived(null); the
    // next render sees null and resets the flag for the next link.
    if (state.deepLink == null) deepLinkHandled = false
    state.deepLink?.takeUnless { deepLinkHandled }?.let { handleDeepLink(it) }

    // The dialog appears only when logged out, but ClearLoginRequired is sent in either case, so
    // the request is consumed once.
    state.loginRequired?.let { loginRequired ->
      if (state.auth is AuthState.LoggedOut)
        DialogUtil.showSure(this, getString(R.string.please_login), loginRequired) { _, _ -> login() }
      viewModel.send(GlobalAction.ClearLoginRequired)
    }

    if ( state.shouldPresentEventsMissingWarning == true && !eventsMissingWarningsShown ) {
      eventsMissingWarningsShown = true
      DialogUtil.showOk(
          this,
          getString(R.string.alert_why_missing_my_events_title),
          getString(R.string.alert_why_missing_my_events_message)
      )
      viewModel.send(GlobalAction.EventMissingWarningShown)
    }
  }

  private fun configureUI() {

    setSupportActionBar(binding.toolbar)

    // Selecting a tab clears its badge, registers a journey event, sets the title and replaces the
    // fragment with a back-stack entry.
    binding.bottomNavigation.setOnNavigationItemSelectedListener { menuItem ->
      binding.bottomNavigation.removeBadge(menuItem.itemId)
      val selectedFragment: Fragment? = when (menuItem.itemId) {
        R.id.menu_home -> {
          ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.HOME)))
          title = getString(R.string.profile_title)
          homeFragment
        }
        R.id.menu_feed -> {
          with (binding.bottomNavigation) {
            // The index is the enum ordinal; NOTIFICATIONS is 1, so the second menu item's icon is
            // reset.
            menu.getItem(MainActivityMenu.NOTIFICATIONS.ordinal).setIcon(R.drawable.ic_notifications)
          }
          ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.NOTIFICATIONS)))
          title = getString(R.string.screen_title_posts)
          postsFragment
        }
        R.id.menu_more -> {
          ObvarexApp.store.send(GlobalAction.RegisterJourney(JourneyType.App(AppJourneyEventType.SETTINGS)))
          title = getString(R.string.screen_title_settings)
          moreFragment
        }
        else -> null
      }

      // Returning true marks the item selected; unknown ids return false and leave the selection
      // unchanged.
      if (selectedFragment != null) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, selectedFragment)
            .setReorderingAllowed(true)
            .addToBackStack(null)
            .commit()

        invalidateOptionsMenu()
        return@setOnNavigationItemSelectedListener true
      }

      false
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    return true
  }

  override fun onBackPressed() {
    finish()
  }

  // Pass activity results on to the login manager
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    LoginManager.handleActivityResult(requestCode, resultCode, data)
  }

  /**
   * In the foreground, the target tab's badge counts up unless that tab is already selected. For
   * example, two notifications while on home give the feed badge 2. Otherwise, the feed tab is
   * selected or the event is opened.
   */
  private fun handleDeepLink(deepLink: DeepLink) {
    deepLinkHandled = true
    when (deepLink) {
      is DeepLink.Notifications -> {
        if ( deepLink.isAppInForeground ) {
          if ( binding.bottomNavigation.selectedItemId != R.id.menu_feed )
            binding.bottomNavigation.getOrCreateBadge(R.id.menu_feed)?.let {
              it.number += 1
            }
        } else
          binding.bottomNavigation.selectedItemId = R.id.menu_feed
        // Runs in both branches, including when only a badge was added.
        postsFragment.scrollToTop()
      }
      is DeepLink.Event -> {
        if ( deepLink.isAppInForeground ) {
          if ( binding.bottomNavigation.selectedItemId != R.id.menu_home )
          binding.bottomNavigation.getOrCreateBadge(R.id.menu_home)?.let {
            it.number += 1
          }
        } else
          showEvent(deepLink.eventCode)
      }
    }
    // Clears deepLink in state so the next render resets deepLinkHandled.
    viewModel.send(GlobalAction.DeepLinkReceived(null))
  }

  /**
   * Matches the argument case-insensitively against each event's hashId or channel. It sends
   * ShowEvent and opens the albums list for the first match, and returns false if there is no
   * state, no event list or no match.
   */
  private fun showEvent(channel: String): Boolean {
    val state = state ?: return false
    return state.allEvents?.firstOrNull {
      it.hashId.equals(channel, ignoreCase = true) || it.channel.equals(channel, ignoreCase = true)
    }?.let { event ->
      viewModel.send(GlobalAction.ShowEvent(event))
      ProfileFragment.displayAlbumsListActivity(this, state.constants, event)
      true
    } ?: false
  }
}
