/*
 * Handles each GlobalAction by mutating the shared GlobalState in the StateHolder and returning an
 * Observable of follow-up actions, such as ProcessNextJourney, that are themselves handled here.
 * AppLaunched fans out into auth, initial docs, DB listeners, continuous sync monitoring and prefs
 * loading, and the DB listeners then drive DeviceUpdated, ProfileUpdated and AllEventsUpdated.
 * Journey registration is serialized through processingJourney and the journeyToProcess queue, and
 * ProcessNextJourney releases the lock and pulls the next entry. Dependencies are resolved from DI
 * inside each branch, so only the branch that runs touches them.
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.concatWith
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.merge
import com.badoo.reaktive.observable.observableFromFunction
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.single.asObservable
import com.badoo.reaktive.single.flatMap
import com.badoo.reaktive.single.map
import com.obvarex.core.E
import com.obvarex.core.StateHolder
import com.obvarex.entity.AuthState
import com.obvarex.entity.Device
import com.obvarex.entity.EventEntity
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.Prefs
import com.obvarex.entity.client.Client
import com.obvarex.entity.db.ContinuousSyncActionInput
import com.obvarex.entity.db.DeviceCreateInput
import com.obvarex.entity.db.DeviceDataSource
import com.obvarex.entity.db.DeviceOperation
import com.obvarex.entity.db.JourneyDataSource
import com.obvarex.entity.db.LegacyFavoritesDataSource
import com.obvarex.entity.db.ProfileDataSource
import com.obvarex.entity.db.updatedChannels
import com.obvarex.entity.session
import com.obvarex.entity.userId
import com.obvarex.entity.utils.isEventMuted
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Holds no state of its own; everything it changes lives in holder.state, which it mutates in
 * place before it builds the returned stream.
 */
internal object GlobalReducer : (StateHolder<GlobalState>, GlobalAction, DI) -> Observable<GlobalAction> {
    override fun invoke(holder: StateHolder<GlobalState>, action: GlobalAction, di: DI): Observable<GlobalAction> {
        return when (action) {
            GlobalAction.ClearShowInfo -> {
                holder.state.showError = null
                holder.state.showInfo = null
                E.none()
            }

            GlobalAction.AppLaunched -> {
                // merge subscribes to all five sources at once, so their actions interleave;
                // ListenDBChanges and LoadPrefs are emitted immediately rather than after auth or
                // the initial docs finish.
                merge(
                    updateAuthOnLaunch(di),
                    holder.state.fetchInitialDocs(di),
                    observableOf(GlobalAction.ListenDBChanges),
                    holder.state.monitorContinuousSync(di),
                    observableOf(GlobalAction.LoadPrefs)
                )
            }

            is GlobalAction.DeepLinkReceived -> {
                holder.state.deepLink = action.deepLink
                E.none()
            }

            GlobalAction.LoadPrefs -> {
                val prefs: KeyValueStore by di.instance()
                // Each pref overwrites state only when the read is non-null; a null read leaves
                // the current state value in place.
                prefs.getBoolean(Prefs.FavoritesMigrated.key)?.let {
                    holder.state.isFavoritesMigrated = it
                }
                prefs.getBoolean(Prefs.WatermarkOn.key)?.let {
                    holder.state.isWatermarkOn = it
                }
                prefs.getInt(Prefs.SlideShowIntervalIndex.key)?.let {
                    holder.state.slideShowIndex = it
                }
                prefs.getString(Prefs.EmailForFavorites.key)?.let {
                    holder.state.emailForFavorites = it
                }

                // Checked only until the missing-events alert has been shown
                if (prefs.getBoolean(Prefs.MissingEventAlertShown.key) != true) {
                    // observableFromFunction defers the legacy database check until subscription,
                    // and its resulting action decides whether the warning appears.
                    observableFromFunction(EventMissingWarningIfLegacyDBExists(di))
                } else E.none()
            }

            is GlobalAction.ProfileUpdated -> {
                // The follow list is non-null only when sampleEventChannels differ from the
                // previous profile's; with no previous profile the comparison is against null, so
                // all channels are followed. For example, old [a,b] and new [a,b,c] give
                // FollowEvent for a, b and c, not only for c.
                val toFollow =
                    action.profile.sampleEventChannels.takeIf { it != holder.state.profile?.sampleEventChannels }
                // Assigned after the comparison, because overwriting the profile first would
                // always make the two lists equal.
                holder.state.profile = action.profile
                if (toFollow != null) {
                    merge(*toFollow.map { observableOf(GlobalAction.FollowEvent(it)) }
                        .toTypedArray())
                } else {
                    E.none()
                }
            }

            is GlobalAction.WhitelabelUpdated -> {
                holder.state.whitelabel = action.whitelabel
                holder.state.updateContinuousSync(di)
            }

            is GlobalAction.DeviceUpdated -> {
                // Stored first because the re-sort and the mute pass below read
                // holder.state.device rather than action.device.
                holder.state.device = action.device

                val unmutedEventsForSave = mutableListOf<EventEntity>()

                // Re-sorts the cached events for the new device and user; a null allEvents stays
                // null.
                holder.state.allEvents = holder.state.allEvents?.let {
                    sortedEvents(
                        device = holder.state.device,
                        userId = holder.state.auth.userId(),
                        events = it
                    )
                }

                holder.state.allEvents?.forEach {
                    // A null device counts as not muted, since null == true is false; every
                    // unmuted event is collected for the local UnMute write.
                    it.isMuted = holder.state.device?.let { device -> device.isEventMuted(it) } == true
                    if (!it.isMuted) {
                        unmutedEventsForSave.add(it)
                    }
                }


                val client: Client by di.instance()

                // The server upsert is used in both branches below, so the device is always sent;
                // only the local write depends on the list.
                val clientSync = client.upsertDevice(Device.map(deviceEntity = action.device))
                    .asObservable()

                // With unmuted events, the local update runs first and the upsert follows only
                // after it completes through concatWith; the results of both are discarded.
                val dbSaveUnmute = if (unmutedEventsForSave.isEmpty()) {
                    clientSync.flatMap(IgnoreDeviceUpsertResponse)
                } else {
                    val local: DeviceDataSource by di.instance()
                    local.update(action.device, DeviceOperation.UnMute(unmutedEventsForSave)).asObservable().concatWith(clientSync)
                        .flatMap(IgnoreDeviceUnmuteAndUpsertResults)
                }
                // Starts journey processing if no app journey doc is known and nothing is in
                // progress; it is appended after the saves, so it is emitted only once they
                // complete.
                if (holder.state.appJourneyDocId == null && !holder.state.processingJourney) {
                    dbSaveUnmute.concatWith(observableOf(GlobalAction.ProcessNextJourney))
                } else dbSaveUnmute
            }

            GlobalAction.ListenDBChanges -> {
                val liveEvents = eventsLiveQuery(di, holder)

                val deviceDataSource: DeviceDataSource by di.instance()
                // Passes the session, token, whitelabel id and max build to
                // upsertDeviceAndMonitor; each DeviceEntity it emits becomes a DeviceUpdated
                // action.
                val liveDevice = deviceDataSource
                    .upsertDeviceAndMonitor(
                        DeviceCreateInput(
                            session = holder.state.auth.session(),
                            deviceToken = holder.state.deviceToken,
                            whitelabelId = holder.state.constants.whitelabelId,
                            maxEventBuildSupported = holder.state.constants.maxEventBuildSupported
                        )
                    ).map(LiveDeviceToDeviceUpdated)


                val profileDataSource: ProfileDataSource by di.instance()
                val liveProfile = profileDataSource.liveProfile(holder.state.constants.profileId)
                    .map(LiveProfileToProfileUpdated)

                // The merged stream stays open until all three live streams complete.
                merge(liveEvents, liveDevice, liveProfile)
            }

            is GlobalAction.AllEventsUpdated -> {
                // Adds every event's channel to the continuous sync set; duplicate channels
                // collapse in the Set.
                val channels = action.events.map { it.channel }.toSet()
                val dbUpdates = ContinuousSyncActionInput.Add(channels)
                val updated = dbUpdates.updatedChannels(
                    holder.state.continuousSync.channels
                )

                holder.state.continuousSync.channels = updated.toMutableSet()

                holder.state.allEvents = sortedEvents(
                    holder.state.device,
                    holder.state.auth.userId(),
                    action.events
                )

                // Replaces the visible event with its freshly loaded instance, matched by id; if
                // that event is no longer in the list, the old instance stays visible.
                holder.state.visibleEvent?.let { visible ->
                    holder.state.allEvents?.find { it.id == visible.id }?.let {
                        holder.state.visibleEvent = it
                    }
                }

                val unmutedEventsForSave = mutableListOf<EventEntity>()

                holder.state.allEvents?.forEach { event ->
                    event.isMuted = holder.state.device?.let { device ->
                        device.isEventMuted(
                            event
                        )
                    } == true
                    if (!event.isMuted) {
                        unmutedEventsForSave.add(event)
                    }

                    // Takes the first photo-count entry for this event: a null s3FileName sets the
                    // cover key to null, and a missing entry leaves the key as it was.
                    holder.state.eventPhotoCounts.find { it.event == event.id }?.let {
                        event.defaultCoverPhotoS3Key = it.s3FileName?.let { fileName -> PhotoEntity.s3Key(event.id, fileName) }
                    }
                }

                // Channel saving is deferred until subscription and must finish before the unmute
                // step, which receives its Unit result through flatMap.
                val dbSave =
                    observableFromFunction(UpdateSharedContinuousChannels(lazy { di.direct.instance() }, holder, updated))

                dbSave.flatMap(
                    UnmuteEventsOnDevice(
                        holder.state.device,
                        unmutedEventsForSave,
                        lazy { di.direct.instance() },
                    )
                )
            }

            is GlobalAction.Login -> {
                // Only ProviderOnlyLoggedIn reaches the server, and HandleLoginOrRegisterResponse
                // relies on this when it casts auth.
                return when (val auth = holder.state.auth) {
                    is AuthState.ProviderOnlyLoggedIn -> {
                        val client: Client by di.instance()
                        client.loginOrRegister(auth.session).asObservable()
                            .flatMap(HandleLoginOrRegisterResponse(di, auth))
                    }

                    is AuthState.LoggedIn -> E.none()
                    is AuthState.LoggedOut -> E.none()
                }
            }

            is GlobalAction.Logout -> {
                holder.state.unauthorized = false
                observableFromFunction(ClearSessionsAndLogOut(lazy { di.direct.instance() }, action))
            }

            is GlobalAction.AuthUpdated -> {
                holder.state.postAuthUpdated(di, action)
            }

            GlobalAction.ProviderLoginStarted -> {
                E.none()
            }

            // loadingLogin is cleared on both failure and cancellation, but only a failure sets an
            // error message.
            GlobalAction.ProviderLoginFailed -> {
                holder.state.loadingLogin = null
                holder.state.showError = "Login error."
                E.none()
            }

            GlobalAction.ProviderLoginCancelled -> {
                holder.state.loadingLogin = null
                E.none()
            }

            is GlobalAction.SnackbarDisplaying -> {
                holder.state.banner = action.banner
                E.none()
            }

            GlobalAction.SnackbarDismissed -> {
                holder.state.banner = null
                E.none()
            }

            is GlobalAction.ContinuousSyncChannelsUpdated -> {
                holder.state.continuousSync.channels = action.channels.toMutableSet()
                E.none()
            }

            is GlobalAction.ContinuousSyncStateUpdated -> {
                holder.state.postContinuousSyncUpdated(action)
            }

            is GlobalAction.FollowEvent -> {
                holder.state.follow(di, action)
            }

            is GlobalAction.RegisterJourney -> {
                // Copied into a local so that the null check smart-casts device for the calls
                // below.
                val device = holder.state.device
                // Queue the journey while another one is processing or the device isn't known yet
                if (holder.state.processingJourney || device == null) {
                    holder.state.journeyToProcess.add(action.journeyType)
                    return E.none()
                }
                // Acts as a lock: in this reducer it is set only here and cleared only by
                // ProcessNextJourney.
                holder.state.processingJourney = true

                val source: JourneyDataSource by di.instance()
                val appJourneyId = holder.state.appJourneyDocId
                if (appJourneyId == null) {
                    // Without an app journey doc, the journey is queued and the doc is created
                    // first; once AppJourneyCreated arrives, ProcessNextJourney pulls the journey
                    // back off the queue.
                    holder.state.journeyToProcess.add(action.journeyType)
                    source.createJourney(device, null).asObservable()
                        .flatMap(AppJourneyCreatedOrNone)
                } else {
                    // With a doc, the event is added, the resulting request (if any) is upserted,
                    // and ProcessNextJourney follows whatever the response is, which releases the
                    // lock.
                    source.addEvent(
                        appJourneyDocId = appJourneyId,
                        journeyType = action.journeyType,
                        device = device,
                        auth = holder.state.auth.session()
                    ).flatMap(UpsertJourneyOrNull(lazy { di.direct.instance() })).asObservable()
                        .flatMap(ProcessNextJourneyAfterUpsert)
                }
            }

            GlobalAction.ProcessNextJourney -> {
                // For example, with journeys A then B, A runs with the lock set and B is queued;
                // A's ProcessNextJourney clears the lock and re-dispatches B as RegisterJourney,
                // which takes the lock again.
                holder.state.processingJourney = false
                try {
                    val nextJourney = holder.state.journeyToProcess.remove()
                    observableOf(GlobalAction.RegisterJourney(nextJourney))
                } catch (e: NoSuchElementException) {
                    // remove() throws when the queue is empty
                    E.none()
                }
            }

            is GlobalAction.AppJourneyCreated -> {
                // Stored before ProcessNextJourney so that the replayed journey takes the addEvent
                // path instead of creating another doc.
                holder.state.appJourneyDocId = action.appJourneyDocId
                return observableOf(GlobalAction.ProcessNextJourney)
            }

            is GlobalAction.UpdateDeviceToken -> {
                // The token is kept even while no device is known, so ListenDBChanges can include
                // it in DeviceCreateInput.
                holder.state.deviceToken = action.token
                val device = holder.state.device ?: return E.none()
                // No need to launch device update when token didn't change
                if (device.token == action.token) return E.none()

                val local: DeviceDataSource by di.instance()

                // Only the local device record is updated, and its result is dropped.
                local.update(device, DeviceOperation.UpdateToken(action.token)).asObservable().flatMap(IgnoreDeviceTokenUpdateResult)
            }

            is GlobalAction.ShowEvent -> {
                holder.state.visibleEvent = action.event
                E.none()
            }

            GlobalAction.ClearLoginRequired -> {
                holder.state.loginRequired = null
                E.none()
            }

            GlobalAction.RunFavoriteMigration -> {
                // Without a stored email, the migration does not start.
                val email = holder.state.emailForFavorites ?: return E.none()
                val legacyFavoritesDataSource: LegacyFavoritesDataSource by di.instance()
                // Reads all legacy favorites, uploads them under the email, and then
                // FinishFavoriteMigration records the outcome; both later dependencies are
                // resolved lazily.
                legacyFavoritesDataSource.getAllFavorites()
                    .flatMap(UploadLegacyFavorites(lazy { di.direct.instance() }, email))
                    .map(FinishFavoriteMigration(lazy { legacyFavoritesDataSource }, lazy { di.direct.instance() })).asObservable()
            }

            is GlobalAction.OnMigrationComplete -> {
                // A failure keeps the flag migrateFavorites set, so the migration is retried on
                // the next launch rather than on the very next action.
                if (action.success) holder.state.isFavoritesMigrated = true
                E.none()
            }

            GlobalAction.ShowEventMissingWarning -> {
                holder.state.shouldPresentEventsMissingWarning = true
                E.none()
            }

            GlobalAction.EventMissingWarningShown -> {
                // Hides the warning and persists MissingEventAlertShown, so LoadPrefs skips the
                // legacy database check on later runs.
                holder.state.shouldPresentEventsMissingWarning = false
                val prefs: KeyValueStore by di.instance()
                prefs.putBoolean(Prefs.MissingEventAlertShown.key, true)
                E.none()
            }
        }
    }
}
