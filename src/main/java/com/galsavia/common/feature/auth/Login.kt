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
fun login(activity: Activity) {
  ObvarexApp.store.send(GlobalAction.ProviderLoginStarted)

  LoginManager.login(activity) { session, cancelled ->
    when {
      // Cancellation is checked before the session, so a cancelled login is never reported as
      // failed.
      cancelled -> ObvarexApp.store.send(GlobalAction.ProviderLoginCancelled)

      session == null -> {
        ObvarexApp.store.send(GlobalAction.ProviderLoginFailed)
      }

      else -> {
        // Records a provider-only login state and asks for no server login here.
        ObvarexApp.store.send(
          GlobalAction.AuthUpdated(
            authState = AuthState.ProviderOnlyLoggedIn(session = session),
            performServerLogIn = false
          )
        )
      }
    }
  }
}

fun logoutAfterConfirmation(activity: Activity) {
  // Confirm to Logout
  DialogUtil.showSure(
    activity,
    activity.getString(R.string.logout_sure_title),
    activity.getString(R.string.logout_sure_message)
  ) { _, _ ->
    logout()
  }
}

/**
 * Provider logout happens before the store is told; userInitiated is false even when reached
 * through the confirmation dialog.
 */
fun logout() {
  LoginManager.logout()
  ObvarexApp.store.send(
    GlobalAction.Logout(
      userInitiated = false
    )
  )
}
