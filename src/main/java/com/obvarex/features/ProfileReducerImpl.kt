/*
 * Reduces profile actions by changing ProfileState through the holder and returning an observable
 * of follow-up actions. Resume subscribes to live per-event photo counts, which come back as
 * EventPhotoCountsUpdated and set each event's default cover key. Following goes FollowEvent →
 * FollowEventCompleted. On success the event is prepended to the list, and an Unmute action item,
 * a one-shot sync of the event's channel and, when a device is known, a device update are merged
 * and emitted. The API completion actions clear waitingForAPI and report the outcome through
 * showInfo, showError or unauthorized; followEventRequestInFlight keeps follow requests one at a
 * time.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.merge
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.single.asObservable
import com.obvarex.core.E
import com.obvarex.core.StateHolder
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.AssignEventHashIdResult
import com.obvarex.entity.db.DeviceDataSource
import com.obvarex.entity.db.DeviceOperation
import com.obvarex.entity.db.PhotoDataSource
import com.obvarex.entity.db.Sync
import com.obvarex.entity.db.SyncType
import com.obvarex.entity.effects.Follow
import com.obvarex.entity.effects.FollowEventResult
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.provider

internal object ProfileReducerImpl : (StateHolder<ProfileState>, ProfileAction, DI) -> Observable<ProfileAction> {
    override fun invoke(holder: StateHolder<ProfileState>, action: ProfileAction, di: DI): Observable<ProfileAction> =
        when (action) {
            // Each Resume starts a new subscription to the live counts; every emitted list becomes
            // an EventPhotoCountsUpdated action.
            ProfileAction.Resume -> {
                val photoDataSource by di.instance<PhotoDataSource>()
                photoDataSource
                    .liveEventPhotoCounts()
                    .map(LiveEventPhotoCountsToEventPhotoCountsUpdated)
            }

            is ProfileAction.LoadActionSheet -> {
                // Action sheet items are computed from state for the chosen event;
                // DismissActionSheet sets them back to null to hide the sheet.
                holder.state.eventActionItems = holder.state.getEventActionItems(action.event)
                E.none()
            }

            ProfileAction.DismissActionSheet -> {
                holder.state.eventActionItems = null
                E.none()
            }

            is ProfileAction.FollowEvent -> {
                // A request already in flight or a blank event code returns E.none() and sends
                // nothing, so repeated taps cannot start a second follow request.
                if (holder.state.followEventRequestInFlight || action.eventCode.isEmpty()) E.none()
                else {
                    val follow by di.instance<Follow>()

                    // Set before the request is sent; FollowEventCompleted clears it for every
                    // result type.
                    holder.state.followEventRequestInFlight = true
                    follow.followEvent(action.eventCode, holder.state.whitelabelId)
                        .asObservable()
                        .map(FollowEventResultToFollowEventCompleted)
                }
            }

            is ProfileAction.FollowEventCompleted -> {
                // Cleared before the result is examined, so even InvalidInput or an error lets the
                // user retry.
                holder.state.followEventRequestInFlight = false
                when (val result = action.result) {
                    FollowEventResult.InvalidInput -> E.none()
                    is FollowEventResult.EventFollowed -> {
                        // Works on a copy of the events, or a new list when events is null, and
                        // prepends only when no event has the same id. Example: [A, B] with C
                        // followed gives [C, A, B]; with A followed it stays [A, B].
                        val newEvents = (holder.state.events?.toMutableList() ?: mutableListOf())
                            .apply {
                                val idx = indexOfFirst { e -> e.id == result.event.id }
                                if (idx == -1) {
                                    add(0, result.event)
                                }
                            }

                        holder.state.events = newEvents

                        val deviceDataSource by di.instance<DeviceDataSource>()
                        val device = holder.state.device

                        // The Unmute item and the channel sync are always emitted; the device
                        // update is added only when state.device is non-null.
                        val tasks = mutableListOf<Observable<ProfileAction>>(
                            observableOf(ProfileAction.PerformActionItem(result.event, EventActionItem.Unmute())),
                            observableOf(ProfileAction.SyncFollowedEvent(result.event))
                        ).also {
                            if (device != null) {
                                it.add(
                                    deviceDataSource.update(
                                        device,
                                        DeviceOperation.EventFollowed(result.event)
                                    ).asObservable().flatMap(IgnoreDeviceEventFollowedResult)
                                )
                            }
                        }

                        // The follow-up streams are merged into the single observable this reducer
                        // must return.
                        merge(*tasks.toTypedArray())
                    }

                    FollowEventResult.FollowEventError -> {
                        // Follow failures only set a message on state; nothing else changes and no
                        // action follows.
                        holder.state.showError = "Failed to follow event. Please try again."
                        E.none()
                    }

                    FollowEventResult.FollowEventErrorNotFound -> {
                        holder.state.showError = "Invalid event id. Please type correct event id."
                        E.none()
                    }

                    FollowEventResult.FollowEventErrorAlreadyFollowed -> {
                        holder.state.showInfo = "Event is already in your list!"
                        E.none()
                    }
                }
            }

            is ProfileAction.EventUnfollowed -> {
                // Removes the event by id; a null events list stays null. A Mute action item is
                // then emitted for the event.
                holder.state.events = holder.state.events?.filterNot { e ->
                    e.id == action.event.id
                }?.toMutableList()

                observableOf(ProfileAction.PerformActionItem(action.event, EventActionItem.Mute()))
            }

            is ProfileAction.PerformActionItem -> {
                // The state object builds the effect for the chosen item and returns its
                // observable.
                holder.state.performActionItem(di, action.event, action.item)
            }

            is ProfileAction.PerformActionItemCompleted -> {
                // waitingForAPI is cleared whatever the result; only a false result sets the
                // generic error message.
                holder.state.waitingForAPI = null
                if (!action.result) {
                    holder.state.showError = "Error occured, Please try again."
                }
                E.none()
            }

            is ProfileAction.AssignEventHashIdCompleted -> {
                holder.state.waitingForAPI = null

                when (val response = action.result) {
                    is APIResponse.Success -> {
                        // A Success response whose data is neither Success nor AlreadyExists sets
                        // no message at all.
                        if (response.data == AssignEventHashIdResult.Success) {
                            // Only the event with the matching id is replaced, by a copy whose
                            // hash id is lower-cased first; for example, "AbC1" is stored as
                            // "abc1".
                            holder.state.events = holder.state.events?.map { e ->
                                if (e.id == action.event.id) {
                                    e.copy(hashId = action.hashId.toLowerCase())
                                } else {
                                    e
                                }
                            }?.toMutableList()

                            holder.state.showInfo = "Your Event ID has been assigned."
                        } else if (response.data == AssignEventHashIdResult.AlreadyExists) {
                            holder.state.showError = "Event ID already exists, please try with a different Event ID."
                        }
                    }

                    is APIResponse.Unauthorized -> holder.state.unauthorized = true
                    is APIResponse.Error -> holder.state.showError = "Error occured, Please try again."
                }
                E.none()
            }

            is ProfileAction.APICallCompleted -> {
                holder.state.waitingForAPI = null

                // The response type alone decides the outcome: Success shows info, Error shows the
                // generic error, and Unauthorized sets the flag.
                when (action.result) {
                    is APIResponse.Success -> holder.state.showInfo = "Success!"
                    is APIResponse.Error -> holder.state.showError = "Error occured, Please try again."
                    is APIResponse.Unauthorized -> holder.state.unauthorized = true
                }
                E.none()
            }

            is ProfileAction.ShowEvent -> {
                holder.state.willShowEvent = action.event
                E.none()
            }

            is ProfileAction.AdminPermissionRequestCompleted -> {
                holder.state.waitingForAPI = null

                when (val response = action.result) {
                    is APIResponse.Success -> {
                        // permissionReqSent takes the returned data as is;
                        // ClearAdminPermissionRequest resets it to null.
                        holder.state.permissionReqSent = response.data
                    }

                    is APIResponse.Error -> holder.state.showError = "Error occured, Please try again."
                    is APIResponse.Unauthorized -> holder.state.unauthorized = true
                }
                E.none()
            }

            ProfileAction.ClearAdminPermissionRequest -> {
                holder.state.permissionReqSent = null
                E.none()
            }

            is ProfileAction.EventPhotoCountsUpdated -> {
                holder.state.eventPhotoCounts = action.photoCounts
                // Point each event's default cover at the photo named in its count entry, if any.
                holder.state.events?.forEach { event ->
                    val s3FileName = (holder.state.eventPhotoCounts)
                        .firstOrNull { epc -> epc.event == event.id }
                        ?.s3FileName

                    event.defaultCoverPhotoS3Key = if (s3FileName != null) {
                        PhotoEntity.s3Key(event.id, s3FileName)
                    } else {
                        null
                    }
                }
                E.none()
            }

            is ProfileAction.SyncFollowedEvent -> {
                // The Sync instance is obtained through the provider function when the action
                // runs. The pull is limited to the followed event's channel and passes no session
                // or document ids.
                val syncDataSource by di.provider<Sync>()
                syncDataSource().oneShotPull(
                    SyncType.OneshotPull(
                        sessionId = null,
                        pullChannels = listOf(action.event.channel),
                        docIds = null,
                    )
                ).asObservable()
                    .flatMap(IgnoreFollowedEventSyncState)
            }
        }
}
