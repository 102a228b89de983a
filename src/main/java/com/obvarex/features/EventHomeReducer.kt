/*
 * Drives the event home screen: each action mutates fields of holder.state in place and returns an
 * Observable of further EventHomeActions, with E.none() meaning no follow-up. Dependencies come
 * from Kodein through `by di.instance` delegates, so each is only retrieved when the case actually
 * uses it. Start adds the event's data channel to continuous sync and emits FetchFavorites and
 * LoadFaceData; Resume merges live albums, video links and photo counts into update actions;
 * Finish removes the channel and resets per-event state. Network cases set waitingForAPI and end
 * in APICallCompleted, which clears it and sets showInfo, showError or unauthorized. Many cases
 * first require state.event and emit nothing when it is null.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.merge
import com.badoo.reaktive.observable.observableFromFunction
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.single.asObservable
import com.badoo.reaktive.single.subscribeOn
import com.obvarex.core.E
import com.obvarex.core.StateHolder
import com.obvarex.entity.AsyncState
import com.obvarex.entity.EventFaces
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.Prefs
import com.obvarex.entity.SyncState
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.db.AlbumDataSource
import com.obvarex.entity.db.ContinuousSyncActionInput
import com.obvarex.entity.db.Database
import com.obvarex.entity.db.PermissionDataSource
import com.obvarex.entity.db.get
import com.obvarex.entity.db.PhotoDataSource
import com.obvarex.entity.db.SharedContinuousSync
import com.obvarex.entity.db.SyncType
import com.obvarex.entity.db.VideoLinkDataSource
import com.obvarex.entity.db.updatedChannels
import com.obvarex.entity.effects.ClientAndDBSync
import com.obvarex.entity.session
import com.obvarex.entity.syncGatewaySessionId
import com.obvarex.entity.utils.dataChannel
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * Holds no state of its own: everything read or written lives in the holder, and the DI container
 * is passed on every call.
 */
internal object EventHomeReducer : (StateHolder<EventHomeState>, EventHomeAction, DI) -> Observable<EventHomeAction> {
    override fun invoke(holder: StateHolder<EventHomeState>, action: EventHomeAction, di: DI): Observable<EventHomeAction> {
        return when (action) {
            EventHomeAction.Start -> {
                // Without an event there is no channel to add and nothing to fetch, so Start emits
                // nothing at all.
                val event = holder.state.event ?: return E.none()

                // Kodein's lazy delegate: the sync object is only retrieved if the channel-changed
                // branch below subscribes o3.
                val sharedContinuousSync by di.instance<SharedContinuousSync>()
                // A single FetchFavorites action; the FetchFavorites case below sends the request.
                val albumsPaginationRequested = observableOf(EventHomeAction.FetchFavorites)
                // A single LoadFaceData action, handled by the LoadFaceData case below.
                val myPhotosFetchRequested = observableOf(EventHomeAction.LoadFaceData)
                // The channel collection that results from adding this event's data channel to the
                // channels already tracked in state.
                val syncChannels = ContinuousSyncActionInput.Add(setOf(event.dataChannel())).updatedChannels(holder.state.continuousSync.channels)

                // Only trigger sync when channels actually change
                if (syncChannels.toSet() != holder.state.continuousSync.channels) {
                    // State is marked Busy with the new channels before the update runs, so a
                    // second Start for the same event finds the channel already tracked and skips
                    // the sync.
                    holder.state.continuousSync = holder.state.continuousSync.copy(
                        SyncState.Busy,
                        syncChannels.toMutableSet()
                    )

                    // The channel update runs only when this Observable is subscribed, and reads
                    // the auth session id at that moment; flatMap drops its result, so o3
                    // contributes side effects but no actions.
                    val o3: Observable<EventHomeAction> = observableFromFunction {
                        sharedContinuousSync.updateSharedContinuousChannels(
                            holder.state.auth.syncGatewaySessionId(),
                            syncChannels
                        )
                    }.flatMap {
                        E.none()
                    }

                    // The merged stream completes only once all three sources have completed,
                    // including the channel update.
                    merge(
                        albumsPaginationRequested,
                        myPhotosFetchRequested,
                        o3
                    )
                } else {
                    // Channel already tracked: only the favorites and face data requests are
                    // emitted.
                    merge(
                        albumsPaginationRequested,
                        myPhotosFetchRequested
                    )
                }
            }
            // Each live emission becomes an update action handled further down; albums and photo
            // counts arrive separately and are joined in state by the AlbumsUpdated and
            // AlbumPhotoCountsUpdated cases.
            EventHomeAction.Resume -> {
                val event = holder.state.event ?: return E.none()

                val albumDataSource by di.instance<AlbumDataSource>()
                val live1 = albumDataSource
                    .liveAlbums(event)
                    .map {
                        EventHomeAction.AlbumsUpdated(it)
                    }
                val videoLinkDataSource by di.instance<VideoLinkDataSource>()
                val live2 = videoLinkDataSource
                    .liveVideoLinks(event.id)
                    .map {
                        EventHomeAction.VideoLinksUpdated(it)
                    }
                val photoDataSource by di.instance<PhotoDataSource>()
                val live3 = photoDataSource
                    .livePhotoCounts(event)
                    .map {
                        EventHomeAction.AlbumPhotoCountsUpdated(it)
                    }
                merge(
                    live1,
                    live2,
                    live3
                )
            }
            // Unlike Start, Finish works during reduction itself: the channel is removed,
            // per-event state is reset and the shared sync is updated before the returned
            // Observable is subscribed.
            EventHomeAction.Finish -> {
                val event = holder.state.event ?: return E.none()
                val activityEventSync by di.instance<SharedContinuousSync>()
                val updatedChannels = ContinuousSyncActionInput.Remove(
                    setOf(event.dataChannel())
                ).updatedChannels(
                    holder.state.continuousSync.channels
                )
                // Only the channels change; the sync state value set by Start is kept as it was.
                holder.state.continuousSync = holder.state.continuousSync.copy(
                    channels = updatedChannels.toMutableSet()
                )
                // Clears every per-event result so the screen does not show this event's albums,
                // favorites or face data next time.
                holder.state.albums = null
                holder.state.videoLinks = null
                holder.state.albumPhotoCounts = emptyList()
                holder.state.favorites = emptyMap()
                holder.state.photoGridContent = null
                holder.state.isFaceSearchRequired = null
                holder.state.existingFaceId = null
                holder.state.myPhotos = AsyncState.Empty()
                holder.state.waitingForAPI = null
                // Called directly on the reducing thread, unlike Start, which defers the same call
                // into an Observable.
                activityEventSync.updateSharedContinuousChannels(
                    holder.state.auth.syncGatewaySessionId(),
                    updatedChannels
                )
                // Emits nothing; the Unit is only turned into an empty stream.
                observableOf(Unit).flatMap {
                    E.none()
                }
            }
            // Needs both an event and an email for favorites; without either, no request is made.
            EventHomeAction.FetchFavorites -> {
                val event = holder.state.event ?: return E.none()
                val emailForFavorites = holder.state.emailForFavorites ?: return E.none()
                val client by di.instance<Client>()
                // Any response, Success or not, becomes FavoritesUpdated, and that case stores
                // only Success data.
                client.getFavorites(emailForFavorites, event.id).asObservable().map {
                    EventHomeAction.FavoritesUpdated(
                        result = it
                    )
                }
            }
            is EventHomeAction.AlbumsUpdated -> {
                // Replaces the album list, then copies the latest known photo counts and cover
                // keys onto matching albums by id.
                val event = holder.state.event ?: return E.none()
                holder.state.albums = action.albums
                // Walks the counts, not the albums: counts for an unknown album id are skipped,
                // and albums with no counts entry keep the photoCount and cover they arrived with.
                holder.state.albumPhotoCounts.forEach { counts ->
                    val album = holder.state.albums?.firstOrNull {
                        counts.album == it.id
                    }
                    album?.photoCount = counts.photoCount
                    // Example: counts for album a1 with file name x give a1 the key
                    // PhotoEntity.s3Key(event.id, x); a null file name sets the cover key to null.
                    album?.defaultCoverPhotoS3Key = counts.s3FileName?.let {
                        PhotoEntity.s3Key(event.id, it)
                    }
                }
                E.none()
            }
            is EventHomeAction.VideoLinksUpdated -> {
                // Stored as given; only Finish sets it back to null.
                holder.state.videoLinks = action.videoLinks
                E.none()
            }
            is EventHomeAction.AlbumPhotoCountsUpdated -> {
                val event = holder.state.event ?: return E.none()
                // Stored first so that a later AlbumsUpdated can apply these counts to a fresh
                // album list.
                holder.state.albumPhotoCounts = action.photoCounts
                // Walks the albums: an album missing from the counts is set to 0 photos and a null
                // cover key; does nothing while albums are still null.
                holder.state.albums?.forEach { album ->
                    val counts = holder.state.albumPhotoCounts.firstOrNull {
                        it.album == album.id
                    }
                    album.photoCount = counts?.photoCount ?: 0
                    album.defaultCoverPhotoS3Key = counts?.s3FileName?.let {
                        PhotoEntity.s3Key(event.id, it)
                    }
                }
                E.none()
            }
            EventHomeAction.GuestTriedToModifyEvent -> {
                // Only sets a message for the screen; no request is made.
                holder.state.loginRequired = "Please login before you can modify this event."
                E.none()
            }
            EventHomeAction.RequestAdminPermission -> {
                val event = holder.state.event ?: return E.none()
                // A guest without a session gets a login message instead of a request.
                val session = holder.state.auth.session()
                if (session == null) {
                    holder.state.loginRequired = "Please login before you can ask permission to be an Admin."
                    return E.none()
                }
                val client by di.instance<Client>()
                val databaseAndSync by di.instance<ClientAndDBSync>()
                val permissionDataSource by di.instance<PermissionDataSource>()
                // Cleared in APICallCompleted; both paths below end in that action, whether the
                // request already existed or the server was asked.
                holder.state.waitingForAPI = "Asking permission"
                // Local lookup of this user's admin request for the event, by event id and user
                // id.
                permissionDataSource.getPermissionRequest(event.id, session.userId)
                    .asObservable()
                    .flatMap { permission ->
                        // An already existing request counts as success; otherwise ask the server.
                        if (permission != null) observableOf(APIResponse.Success(true))
                        else databaseAndSync.fireAndSyncDocIdOnSuccess(session.syncGatewaySessionId) {
                            client.requestAdminPermission(session, event.id)
                        }.asObservable()
                    }.map {
                        // The existing-request path yields Success(true), so it shows the same
                        // success message as a fresh request.
                        EventHomeAction.APICallCompleted(it)
                    }
            }
            is EventHomeAction.AddAlbum -> {
                val event = holder.state.event ?: return E.none()
                // Unlike RequestAdminPermission, a missing session here emits nothing and sets no
                // login message.
                val session = holder.state.auth.session() ?: return E.none()

                val client by di.instance<Client>()
                // Set before the request starts and cleared again in APICallCompleted.
                holder.state.waitingForAPI = "creating album"

                val databaseAndSync by di.instance<ClientAndDBSync>()
                // createAlbum runs through ClientAndDBSync with the sync gateway session id; the
                // response it yields is mapped to APICallCompleted.
                databaseAndSync.fireAndSyncDocIdOnSuccess(session.syncGatewaySessionId) {
                    client.createAlbum(session, event.id, action.name)
                }.asObservable().map {
                    EventHomeAction.APICallCompleted(it)
                }
            }
            is EventHomeAction.DeleteAlbum -> {
                val event = holder.state.event ?: return E.none()
                val session = holder.state.auth.session() ?: return E.none()

                val client by di.instance<Client>()
                holder.state.waitingForAPI = "deleting album"

                val databaseAndSync by di.instance<ClientAndDBSync>()
                // A one-shot pull scoped to the single document id of the album being deleted,
                // handed to fireAndSyncOnSuccess together with the delete call.
                val pull = SyncType.OneshotPull(
                    session.syncGatewaySessionId,
                    null,
                    listOf(action.album.id)
                )
                databaseAndSync.fireAndSyncOnSuccess(pull) {
                    client.deleteAlbum(session, event.id, action.album.id)
                }.asObservable().map {
                    EventHomeAction.APICallCompleted(it)
                }
            }
            is EventHomeAction.RenameAlbum -> {
                // Rename needs no event, so only the session is checked.
                val session = holder.state.auth.session() ?: return E.none()

                val client by di.instance<Client>()
                holder.state.waitingForAPI = "renaming album"

                val databaseAndSync by di.instance<ClientAndDBSync>()
                // Same pull shape as DeleteAlbum, scoped to the renamed album's id.
                val pull = SyncType.OneshotPull(
                    session.syncGatewaySessionId,
                    null,
                    listOf(action.album.id)
                )
                databaseAndSync.fireAndSyncOnSuccess(pull) {
                    client.editAlbumName(session, action.album.id, action.newName)
                }.asObservable().map {
                    EventHomeAction.APICallCompleted(it)
                }
            }
            is EventHomeAction.ShowAlbum -> {
                // Sets both the grid mode and the album to open; Finish resets photoGridContent to
                // null.
                holder.state.photoGridContent = PhotoGridContent.Album
                holder.state.willShowAlbum = action.album
                E.none()
            }
            EventHomeAction.ShowFavorites -> {
                holder.state.photoGridContent = PhotoGridContent.Favorites
                E.none()
            }
            is EventHomeAction.FavoritesUpdated -> {
                val result = action.result
                // Error and Unauthorized results leave the previous favorites in place.
                if (result is APIResponse.Success) {
                    holder.state.favorites = result.data
                }
                E.none()
            }
            is EventHomeAction.APICallCompleted -> {
                // Every case above that sets waitingForAPI ends in this action, so the progress
                // label is cleared whatever the result.
                holder.state.waitingForAPI = null
                when (action.result) {
                    is APIResponse.Success -> {
                        holder.state.showInfo = "Success!"
                    }
                    is APIResponse.Error -> {
                        holder.state.showError = "Error occured, Please try again."
                    }
                    is APIResponse.Unauthorized -> {
                        // Only a flag is set; the session is not cleared here.
                        holder.state.unauthorized = true
                    }
                }
                E.none()
            }
            EventHomeAction.ShowMyPhotos -> {
                holder.state.photoGridContent = PhotoGridContent.Faces
                E.none()
            }
            EventHomeAction.LoadFaceData -> {
                val event = holder.state.event ?: return E.none()
                // Events without facesEnabledAt never load faces, and isFaceSearchRequired and
                // myPhotos keep their current values.
                if (event.facesEnabledAt == null) return E.none()
                val preferences by di.instance<KeyValueStore>()
                // Stored under the face id prefix plus the event id, the same key
                // DeleteStoredFaceData removes.
                holder.state.existingFaceId = preferences.getString(Prefs.FaceIdPrefix.key + event.id)
                val required = isFaceSearchRequired(event, preferences)
                holder.state.isFaceSearchRequired = required
                // When a search is required, no stored faces are read and myPhotos keeps its
                // current value.
                if (required) {
                    E.none()
                } else {
                    val database by di.instance<Database>()
                    // Loading is set before the read; MyPhotosUpdated then sets Loaded, with an
                    // empty list when no faces document exists.
                    holder.state.myPhotos = AsyncState.Loading()
                    // subscribeOn moves the document read to the IO scheduler, and the result is
                    // mapped to MyPhotosUpdated.
                    database.get<EventFaces>(
                        EventFaces.getDocId(event.id)
                    ).subscribeOn(ioScheduler).asObservable().map(EventFacesToEventHomeMyPhotosUpdated)
                }
            }
            is EventHomeAction.MyPhotosUpdated -> {
                // Replaces any earlier Loading or Loaded value with the new list.
                holder.state.myPhotos = AsyncState.Loaded(action.photos)
                E.none()
            }
        }
    }
}
