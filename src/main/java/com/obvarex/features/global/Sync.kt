/*
 * Links the global state to the shared continuous sync. One function turns the sync's pull-status
 * stream into state-update actions. Another rebuilds the channel set and pushes it to the sync
 * along with the gateway session id. A handler records each new sync state and sets the banner
 * from it. They share the continuousSync and bannerInfo fields of GlobalState.
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.observableOf
import com.obvarex.core.E
import com.obvarex.entity.BannerInfo
import com.obvarex.entity.SyncState
import com.obvarex.entity.SyncStateError
import com.obvarex.entity.db.ContinuousSyncActionInput
import com.obvarex.entity.db.SharedContinuousSync
import com.obvarex.entity.db.updatedChannels
import com.obvarex.entity.getUserDataChannel
import com.obvarex.entity.getUserEventsChannel
import com.obvarex.entity.session
import com.obvarex.entity.syncGatewaySessionId
import com.obvarex.entity.utils.isObvarexApp
import com.obvarex.entity.utils.isUserAdmin
import org.kodein.di.DI
import org.kodein.di.instance

fun GlobalState.monitorContinuousSync(di: DI): Observable<GlobalAction> {
    val sync: SharedContinuousSync by di.instance()
    return sync.monitorContinuousPull().map {
        GlobalAction.ContinuousSyncStateUpdated(it.state)
    }
}

fun GlobalState.updateContinuousSync(di: DI): Observable<GlobalAction> {
    val sync: SharedContinuousSync by di.instance()
    val actionInput = getContinuousSyncInput()
    // The overwrite input is resolved against the channels already held, and the result is both
    // sent to the sync and returned in the action, so the two stay equal.
    val channels = actionInput.updatedChannels(continuousSync.channels)
    sync.updateSharedContinuousChannels(auth.syncGatewaySessionId(), channels)
    return observableOf(GlobalAction.ContinuousSyncChannelsUpdated(channels.toMutableSet()))
}

// Base channels always apply; once the whitelabel is known, session-specific channels are added or dropped.
private fun GlobalState.getContinuousSyncInput(): ContinuousSyncActionInput {
    val profileId = constants.profileId
    val channels = setOf(
        "channelOpen",
        constants.whitelabelId,
        profileId,
        "${constants.whitelabelId}-posts"
    )
    // With no whitelabel, only the four base channels are sent, and any channels held before are
    // dropped.
    val wl = whitelabel ?: return ContinuousSyncActionInput.Overwrite(channels)
    // Starting from the current set keeps earlier channels. On logout only "channelLoggedIn" is
    // removed, so the user id and data channels stay.
    val allChannels = continuousSync.channels.toMutableSet().apply {
        addAll(channels)
        val loginSession = auth.session()
        if (loginSession != null) {
            addAll(
                setOf(
                    "channelLoggedIn",
                    loginSession.userId,
                    loginSession.getUserDataChannel()
                )
            )

            // The user-events channel is added only for admins. Nothing here removes it again.
            if (wl.isUserAdmin(constants.isObvarexApp(), auth)) {
                add(loginSession.getUserEventsChannel())
            }
        } else {
            remove("channelLoggedIn")
        }
    }
    return ContinuousSyncActionInput.Overwrite(allChannels)
}

fun GlobalState.postContinuousSyncUpdated(action: GlobalAction.ContinuousSyncStateUpdated): Observable<GlobalAction> {
    // The state is stored first, so it is kept even when the branch below emits a logout instead
    // of setting a banner.
    continuousSync = continuousSync.copy(state = action.state)
    return when (val state = action.state) {
        SyncState.Busy -> {
            bannerInfo = BannerInfo("Sync is in progress..")
            E.none()
        }
        SyncState.Done -> {
            // A finished sync clears the banner unless this is a debug build.
            bannerInfo = if (constants.isDebug) BannerInfo("Sync Complete.") else null
            E.none()
        }
        is SyncState.Error -> when (state.error) {
            SyncStateError.UNKNOWN -> {
                bannerInfo = BannerInfo("Connection error. This app is offline.")
                E.none()
            }
            // An unauthorized error leaves the banner as it was and asks for a logout instead.
            SyncStateError.UNAUTHORIZED -> observableOf(GlobalAction.Logout(true))
            SyncStateError.OFFLINE -> {
                bannerInfo =
                    BannerInfo("You have lost connection to the Internet. This app is offline.")
                E.none()
            }
        }
    }
}
