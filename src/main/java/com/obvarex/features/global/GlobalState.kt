/*
 * Holds app-wide state in one data class: auth status, profile, device and whitelabel data, loaded
 * events and photo counts, pending messages and banners, and a queue of journey types with a flag
 * for the one in progress. Most fields are var, so holders can change them in place as well as
 * through copy.
 */
package com.obvarex.features.global

import com.obvarex.entity.AuthState
import com.obvarex.entity.BannerInfo
import com.obvarex.entity.ConstantsState
import com.obvarex.entity.ContinuousSyncState
import com.obvarex.entity.DeepLink
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.EventEntity
import com.obvarex.entity.ProfileEntity
import com.obvarex.entity.WhitelabelEntity
import com.obvarex.entity.db.EventPhotoCount
import com.obvarex.entity.utils.JourneyType
import java.util.Queue

/**
 * The generated copy is shallow, so journeyToProcess stays the same Queue instance across copies;
 * it is declared val, yet its contents can still change.
 */
data class GlobalState(
    var unauthorized: Boolean,
    var showInfo: String?,
    var showError: String?,
    var loadingLogin: String?,
    var bannerInfo: BannerInfo?,
    var banner: Any?,
    val followEventRequestInFlight: Boolean,
    val constants: ConstantsState,
    var continuousSync: ContinuousSyncState,
    var device: DeviceEntity? = null,
    var whitelabel: WhitelabelEntity? = null,
    var profile: ProfileEntity? = null,
    var auth: AuthState,
    var allEvents: List<EventEntity>?,
    var isWatermarkOn: Boolean,
    var slideShowIndex: Int,
    var emailForFavorites: String?,
    val eventPhotoCounts: List<EventPhotoCount>,
    var appJourneyDocId: String?,
    val journeyToProcess: Queue<JourneyType>,
    var processingJourney: Boolean,
    var deviceToken: String?,
    var deepLink: DeepLink?,
    var loginRequired: String?,
    var isFavoritesMigrated: Boolean?,
    var visibleEvent: EventEntity?,
    var shouldPresentEventsMissingWarning: Boolean?
){
    /**
     * Returns a fixed name instead of the generated field dump, so printing or logging the state
     * shows no field values.
     */
    override fun toString(): String = "GlobalState"
}
