package com.galsavia.common.feature.auth

import android.app.Activity

import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.utils.DialogUtil
import com.obvarex.entity.AuthState
import com.obvarex.features.global.GlobalAction

/**
 * Sends ProviderLoginStarted, then exactly one of cancelled, failed or AuthUpdated once the
 * provider login answers.
 */
fun Activity.login() {
  ObvarexApp.store.send(GlobalAction.ProviderLoginStarted)

  LoginManager.login(this) { session, cancelled ->
    when {
      // Cancellation is checked before the session, so a cancelled login is never reported as
      // failed.
      cancelled -> ObvarexApp.store.send(GlobalAction.ProviderLoginCancelled)

      session == null -> {
        ObvarexApp.store.send(GlobalAction.ProviderLoginFailed)
      }

      else -> {
        // Records a provider-only login state, not silently, so the store goes on to the server
        // login.
        ObvarexApp.store.send(
          GlobalAction.AuthUpdated(
            auth = AuthState.ProviderOnlyLoggedIn(session = session),
            isSlient = false
          )
        )
      }
    }
  }
}

fun Activity.logoutAfterConfirmation() {
  // Confirm to Logout
  DialogUtil.showSure(
    this,
    getString(R.string.logout_sure_title),
    getString(R.string.logout_sure_message)
  ) { _, _ ->
    logout()
  }
}

/**
 * Provider logout happens before the store is told; a user's logout is no error.
 */
fun logout() {
  LoginManager.logout()
  ObvarexApp.store.send(
    GlobalAction.Logout(
      error = false
    )
  )
}
