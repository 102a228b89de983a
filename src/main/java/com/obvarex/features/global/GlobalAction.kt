/*
 * Defines the closed set of app-wide actions as a sealed hierarchy. Cases with no payload are
 * singleton objects; cases that carry data are data classes, compared by the values of their
 * constructor fields. Because the class is sealed, a `when` expression over a GlobalAction must
 * cover every case or have an else branch, so adding a case forces each such `when` to be updated.
 */
package com.obvarex.features.global

import com.obvarex.entity.AuthState
import com.obvarex.entity.DeepLink
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.EventEntity
import com.obvarex.entity.ProfileEntity
import com.obvarex.entity.SyncState
import com.obvarex.entity.WhitelabelEntity
import com.obvarex.entity.utils.JourneyType

sealed class GlobalAction {

    /**
     * Each object is a single shared instance, so every use of it is the same value.
     */
    object AppLaunched : GlobalAction()
    object LoadPrefs : GlobalAction()

    object ClearShowInfo : GlobalAction()

    /**
     * banner is typed Any, so the compiler accepts any object here.
     */
    data class SnackbarDisplaying(
        val banner: Any
    ) : GlobalAction()

    object SnackbarDismissed : GlobalAction()

    object ProviderLoginStarted : GlobalAction()

    object ProviderLoginFailed : GlobalAction()

    object ProviderLoginCancelled : GlobalAction()

    object Login : GlobalAction()

    /**
     * Logout(true) and Logout(false) are unequal values.
     */
    data class Logout(val error: Boolean) : GlobalAction()

    data class AuthUpdated(
        val auth: AuthState,
        val isSlient: Boolean
    ) : GlobalAction()

    data class ProfileUpdated(
        val profile: ProfileEntity
    ) : GlobalAction()

    data class WhitelabelUpdated(
        val whitelabel: WhitelabelEntity
    ) : GlobalAction()

    data class DeviceUpdated(
        val device: DeviceEntity
    ) : GlobalAction()

    data class AllEventsUpdated(
        val events: List<EventEntity>
    ) : GlobalAction()

    object ListenDBChanges : GlobalAction()

    /**
     * channels is a Set, so repeated channel names collapse into one entry.
     */
    data class ContinuousSyncChannelsUpdated(
        val channels: Set<String>
    ) : GlobalAction()

    data class ContinuousSyncStateUpdated(
        val state: SyncState
    ) : GlobalAction()

    data class FollowEvent(
        val channel: String
    ) : GlobalAction()

    data class RegisterJourney(
        val journeyType: JourneyType
    ) : GlobalAction()

    object ProcessNextJourney : GlobalAction()

    data class AppJourneyCreated(
        val appJourneyDocId: String
    ) : GlobalAction()

    data class UpdateDeviceToken(
        val token: String
    ) : GlobalAction()

    /**
     * deepLink is nullable, so this action can be sent with null.
     */
    data class DeepLinkReceived(
        val deepLink: DeepLink?
    ) : GlobalAction()

    data class ShowEvent(val event: EventEntity) : GlobalAction()

    object ClearLoginRequired : GlobalAction()

    object RunFavoriteMigration : GlobalAction()

    data class OnMigrationComplete(val success: Boolean) : GlobalAction()

    object ShowEventMissingWarning : GlobalAction()

    object EventMissingWarningShown : GlobalAction()
}
