/*
 * Builds the per-event action menu for a profile screen and turns a chosen menu item into a stream
 * of profile actions. getEventActionItems picks items from the event's mute state, the current
 * user's ownership and upload rights. performActionItem resolves its collaborators from the DI
 * container, sets status text on the state, and starts a device update, a local permission lookup
 * or a server call. Most server calls run through ClientAndDBSync so that a successful response is
 * followed by a pull of that one event. Each result is mapped to a ProfileAction for the reducer.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.observableFromFunction
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.single.asObservable
import com.obvarex.core.E
import com.obvarex.core.StateHolder
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.EventEntity
import com.obvarex.entity.PermissionEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.db.DeviceDataSource
import com.obvarex.entity.db.DeviceOperation
import com.obvarex.entity.db.PermissionDataSource
import com.obvarex.entity.db.SyncType
import com.obvarex.entity.effects.ClientAndDBSync
import com.obvarex.entity.effects.Follow
import com.obvarex.entity.session
import com.obvarex.entity.userId
import com.obvarex.entity.utils.amICreator
import com.obvarex.entity.utils.canIUpload
import org.kodein.di.DI
import org.kodein.di.Instance
import org.kodein.di.instance
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

/**
 * A reducer gets the state holder, the incoming action and the DI container, and returns an
 * Observable of follow-up actions.
 */
typealias ProfileReducer = (StateHolder<ProfileState>, ProfileAction, di: DI) -> Observable<ProfileAction>

val profileReducer: ProfileReducer = ProfileReducerImpl

/**
 * The mute toggle always comes first. For an owner, an optional AssignHash is followed by
 * EditName, Close or Reopen, and Archive. For anyone else, an optional PermissionToUpload is
 * followed by Unfollow. For example, the creator of an unmuted event whose isPhotographerDeleted
 * is false gets Mute, AssignHash, EditName, Close, Archive.
 */
internal fun ProfileState.getEventActionItems(event: EventEntity): List<EventActionItem> {
    val list = mutableListOf<EventActionItem>()
    if (event.isMuted) list.add(EventActionItem.Unmute()) else list.add(EventActionItem.Mute())
    val myUserId = authState.userId()
    // A null user id, as when nobody is logged in, takes the non-owner branch, so canIUpload is
    // called with null.
    if (myUserId != null && event.userId == myUserId) {
        if (event.amICreator(myUserId))
            list.add(EventActionItem.AssignHash())
        list.add(EventActionItem.EditName())
        // The flag is nullable; null counts as open, so Close is offered.
        if(event.isPhotographerDeleted == true) {
            list.add(EventActionItem.Reopen())
        } else {
            list.add(EventActionItem.Close())
        }
        list.add(EventActionItem.Archive())
    } else {
        if (!event.canIUpload(myUserId))
            list.add(EventActionItem.PermissionToUpload())
        list.add(EventActionItem.Unfollow())
    }
    return list
}

/**
 * Status fields (waitingForAPI, loginRequired) are written on the state synchronously, before the
 * stream is returned. When a needed input is missing (device, session, new name or hash id),
 * E.none() is returned instead of a request.
 */
internal fun ProfileState.performActionItem(di: DI, event: EventEntity, item : EventActionItem):
        Observable<ProfileAction> {
    return when (item) {
        is EventActionItem.Mute -> {
            // Muting is stored on the device record, so without a device there is nothing to
            // update.
            val device: DeviceEntity = this.device ?: return E.none()
            val deviceDS: DeviceDataSource by di.instance()
            deviceDS.update(device, DeviceOperation.Mute(event))
                    .asObservable()
                    .flatMap(IgnoreDeviceMuteResult)
        }

        is EventActionItem.Unmute -> {
            val device: DeviceEntity = this.device ?: return E.none()
            val deviceDS: DeviceDataSource by di.instance()
            // UnMute takes a list of events; here the list has a single element.
            deviceDS.update(device, DeviceOperation.UnMute(listOf(event)))
                    .asObservable()
                    .flatMap(IgnoreDeviceUnmuteResult)
        }

        is EventActionItem.PermissionToUpload -> {
            val auth: AuthServerSession? = authState.session()
            // A missing session sets a login prompt on the state instead of emitting an error.
            if (auth == null) {
                loginRequired = "Please login before you can ask permission to be an Admin."
                return E.none()
            }
            val client: Client by di.instance()
            val sync: ClientAndDBSync by di.instance()
            waitingForAPI = "Asking permission"
            val permissionDS: PermissionDataSource by di.instance()
            // A request already stored locally for this event and user skips the server call.
            permissionDS.getPermissionRequest(event.id, auth.userId)
                    .asObservable()
                    .flatMap { permission: PermissionEntity? ->
                        // An already existing request counts as success; otherwise ask the server.
                        if (permission != null) observableOf(APIResponse.Success(true))
                        else sync.fireAndSyncDocIdOnSuccess(auth.syncGatewaySessionId) {
                            // The server call is wrapped by the sync helper together with the
                            // session's sync gateway id.
                            client.requestAdminPermission(auth, event.id)
                        }.asObservable()
                    }
                    .map(AdminPermissionResponseToRequestCompleted)
        }

        is EventActionItem.Unfollow -> observableFromFunction {
            // Follow is resolved through an explicit TypeToken taken from the supertype of
            // UnfollowFollowTypeReference. The cast to TypeToken<Follow> is unchecked, hence the
            // suppression.
            @Suppress("UNCHECKED_CAST")
            val follow: Follow by di.Instance(
                    typeToken(UnfollowFollowTypeReference().superType) as TypeToken<Follow>,
                    null)
            // The unfollow runs inside observableFromFunction, and EventUnfollowed is emitted once
            // it returns.
            follow.unfollow(event)
            ProfileAction.EventUnfollowed(event)
        }

        is EventActionItem.EditName -> {
            // The new name travels on the menu item; if it is null, nothing is sent.
            val newName = item.newName ?: return E.none()
            val auth: AuthServerSession = authState.session() ?: return E.none()
            val client: Client by di.instance()
            val sync: ClientAndDBSync by di.instance()
            // The pull after success is limited to this event's id.
            val syncAction = SyncType.OneshotPull(auth.syncGatewaySessionId, null, listOf(event.id))
            waitingForAPI = "Renaming event"
            sync.fireAndSyncOnSuccess(syncAction) {
                client.editEventName(auth, event.id, newName)
            }.asObservable().map(EditEventNameResponseToAPICallCompleted)
        }

        is EventActionItem.Close -> {
            val auth: AuthServerSession = authState.session() ?: return E.none()
            val client: Client by di.instance()
            val sync: ClientAndDBSync by di.instance()
            val syncAction = SyncType.OneshotPull(auth.syncGatewaySessionId, null, listOf(event.id))
            waitingForAPI = "Closing event"
            sync.fireAndSyncOnSuccess(syncAction) {
                // The same endpoint closes or reopens the event, chosen by the "close" or "open"
                // argument.
                client.openCloseEvent(auth, event.id, "close")
            }.asObservable().map { ProfileAction.APICallCompleted(it) }
        }

        is EventActionItem.Reopen -> {
            val auth: AuthServerSession = authState.session() ?: return E.none()
            val client: Client by di.instance()
            val sync: ClientAndDBSync by di.instance()
            val syncAction = SyncType.OneshotPull(auth.syncGatewaySessionId, null, listOf(event.id))
            waitingForAPI = "Re opening event"
            sync.fireAndSyncOnSuccess(syncAction) {
                client.openCloseEvent(auth, event.id, "open")
            }.asObservable().map(ReopenEventResponseToAPICallCompleted)
        }

        is EventActionItem.Archive -> {
            val auth: AuthServerSession = authState.session() ?: return E.none()
            val client: Client by di.instance()
            val sync: ClientAndDBSync by di.instance()
            val syncAction = SyncType.OneshotPull(auth.syncGatewaySessionId, null, listOf(event.id))
            waitingForAPI = "Archiving event"
            sync.fireAndSyncOnSuccess(syncAction) {
                client.archiveEvent(auth, event.id)
            }.asObservable().map(ArchiveEventResponseToAPICallCompleted)
        }

        is EventActionItem.AssignHash -> {
            val auth: AuthServerSession = authState.session() ?: return E.none()
            // Unlike the other server actions, assigning a hash is not followed by a sync. The
            // reply is emitted together with the event and hash id.
            val hashId = item.hashId ?: return E.none()
            waitingForAPI = "Assigning custom Event ID.."
            val api: Client by di.instance()
            api.assignEventHashId(auth, event.id, hashId)
                    .asObservable()
                    .map { ProfileAction.AssignEventHashIdCompleted(event, hashId, it) }
        }
    }
}
