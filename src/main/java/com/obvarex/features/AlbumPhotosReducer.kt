/*
 * Handles each album-photos action by mutating the state in stateHolder directly and returning an
 * observable of follow-up actions, or E.none() when the step ends there. Services such as Client,
 * PhotoDataSource and KeyValueStore are looked up from the DI container inside the branch that
 * needs them. Uploads run as a chain of actions: UploadImages filters duplicates on the server,
 * FilterDuplicatesCompleted fetches the event's photo count, UploadNow sends files one by one, and
 * each UploadCompleted counts down photosUploadsPending until the last one picks the final
 * message. Server calls set waitingForAPI while in flight, and completion branches clear it.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.asObservable
import com.badoo.reaktive.observable.concatMap
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.merge
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.single.asObservable
import com.obvarex.core.E
import com.obvarex.core.StateHolder
import com.obvarex.entity.AsyncState
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.Prefs
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.db.PhotoDataSource
import com.obvarex.entity.session
import org.kodein.di.DI
import org.kodein.di.instance

internal object AlbumPhotosReducer :
    (StateHolder<AlbumPhotosState>, AlbumPhotosAction, DI) -> Observable<AlbumPhotosAction> {
    override fun invoke(
        stateHolder: StateHolder<AlbumPhotosState>,
        action: AlbumPhotosAction,
        di: DI
    ): Observable<AlbumPhotosAction> {
        // Each branch returns the follow-up actions. An elvis with return E.none() inside any
        // branch exits the whole reducer with no actions, and any state changes made before it
        // stay in place.
        return when (action) {
            // Resume picks the photo source by photoGridContent. Without an event, a content kind,
            // or (for Album and Favorites) an album, it emits nothing.
            AlbumPhotosAction.Resume -> {
                val event = stateHolder.state.event
                if (event == null) {
                    E.none()
                } else {
                    when (stateHolder.state.photoGridContent ?: return E.none()) {
                        PhotoGridContent.Album -> {
                            val album = stateHolder.state.album ?: return E.none()
                            val dataSource: PhotoDataSource by di.instance()
                            // Each list from the album's photo stream goes through
                            // LiveAlbumPhotosToPhotosUpdated before reaching the store.
                            merge(dataSource.livePhotos(event, album.id).map(LiveAlbumPhotosToPhotosUpdated))
                        }
                        PhotoGridContent.Favorites -> {
                            val album = stateHolder.state.album ?: return E.none()
                            // Favorites are read from state by album id and emitted once, and a
                            // null map or a missing key both give an empty list.
                            observableOf(
                                AlbumPhotosAction.PhotosUpdated(
                                    photos = stateHolder.state.favorites?.getOrDefault(album.id, emptyList()) ?: emptyList()
                                )
                            )
                        }
                        PhotoGridContent.Faces -> {
                            // Only a Loaded myPhotos supplies photos; a null state or a state of
                            // any other kind yields an empty list.
                            observableOf(
                                AlbumPhotosAction.PhotosUpdated(
                                    photos = stateHolder.state.myPhotos
                                        .let { it as? AsyncState.Loaded }
                                        ?.state
                                        ?: emptyList()
                                )
                            )
                        }
                    }
                }
            }
            is AlbumPhotosAction.PhotosUpdated -> {
                // Stores the latest list, and a later update replaces it wholesale.
                stateHolder.state.albumPhotos = action.photos
                E.none()
            }
            is AlbumPhotosAction.SetEventCover -> {
                // With no session the cover is not changed and waitingForAPI is left untouched.
                // Otherwise the label is set before the call and later cleared by a completion
                // branch.
                val auth = stateHolder.state.auth.session() ?: return E.none()
                val client: Client by di.instance()
                stateHolder.state.waitingForAPI = "Setting event cover"
                client.setEventCover(auth, action.photo.id).asObservable().map(SetEventCoverResponseToAPICallCompleted)
            }

            is AlbumPhotosAction.SetAlbumCover -> {
                val auth = stateHolder.state.auth.session() ?: return E.none()
                val client: Client by di.instance()
                stateHolder.state.waitingForAPI = "Setting album cover"
                client.setAlbumCover(auth, action.photo.id).asObservable().map(SetAlbumCoverResponseToAPICallCompleted)
            }

            is AlbumPhotosAction.DeletePhotos -> {
                val auth = stateHolder.state.auth.session() ?: return E.none()
                val client: Client by di.instance()
                stateHolder.state.waitingForAPI = "Deleting photos"
                // The server receives only the ids of the selected photos, in list order.
                client.deletePhotos(auth, action.photos.map { it.id }).asObservable().map(DeletePhotosResponseToAPICallCompleted)
            }

            is AlbumPhotosAction.MovePhotos -> {
                val auth = stateHolder.state.auth.session() ?: return E.none()
                val client: Client by di.instance()
                stateHolder.state.waitingForAPI = "Moving photos"
                client.movePhotos(
                    authServerSession = auth,
                    toAlbumDocId = action.toAlbum.id,
                    photoDocIds = action.photos.map { it.id }
                ).asObservable().map(MovePhotosResponseToAPICallCompleted)
            }
            is AlbumPhotosAction.ToggleFavorite -> {
                // Both event and album are required. The request carries the given email, the
                // event's channel and the album id along with the photo ids.
                val event = stateHolder.state.event ?: return E.none()
                val album = stateHolder.state.album ?: return E.none()
                val client: Client by di.instance()
                // todo show errors on screen
                stateHolder.state.waitingForAPI = "updating favorite"
                client.updateFavorites(
                    email = action.email,
                    eventChannel = event.channel,
                    isFavorite = action.shouldBeFavorited,
                    photoDocIds = action.photos.map { it.id },
                    albumDocId = album.id
                )
                    .asObservable()
                    .map(UpdateFavoritesResponseToToggleFavoriteCompleted)
            }
            is AlbumPhotosAction.SetEmailForFavorites -> {
                val keyValueStore: KeyValueStore by di.instance()
                // Writes the email to the key-value store under the favorites key and mirrors it
                // in state, so both hold the same value.
                keyValueStore.putString(Prefs.EmailForFavorites.key, action.email)
                stateHolder.state.emailForFavorites = action.email
                E.none()
            }
            is AlbumPhotosAction.ToggleFavoriteCompleted -> {
                // Unlike APICallCompleted, every non-Success result here, Unauthorized included,
                // shows the generic error and does not set unauthorized.
                stateHolder.state.waitingForAPI = null
                if (action.result is APIResponse.Success) {
                    stateHolder.state.showInfo = "Success!"
                } else {
                    stateHolder.state.showError = "Error occured, Please try again."
                }
                E.none()
            }
            is AlbumPhotosAction.APICallCompleted -> {
                stateHolder.state.waitingForAPI = null
                when (action.result) {
                    is APIResponse.Error -> {
                        stateHolder.state.showError = "Error occured, Please try again."
                    }
                    is APIResponse.Unauthorized -> {
                        stateHolder.state.unauthorized = true
                    }
                    is APIResponse.Success -> {
                        stateHolder.state.showInfo = "Success!"
                    }
                }
                E.none()
            }
            is AlbumPhotosAction.ShowFullScreenPhoto -> {
                // Records which photo opens full screen, copied from the action's postion field as
                // is.
                stateHolder.state.fullscreenPosition = action.postion
                E.none()
            }
            is AlbumPhotosAction.UploadImages -> {
                // A new batch is ignored when no files are given or while photosUploadsPending is
                // above zero, so only one batch uploads at a time.
                if (action.files.isEmpty()) {
                    E.none()
                } else if (stateHolder.state.photosUploadsPending > 0) {
                    // upload ongoing
                    E.none()
                } else {
                    // Per-batch flags are cleared so that the final message in UploadCompleted
                    // reflects only this batch.
                    stateHolder.state.run {
                        isAnyPhotoUploaded = false // decide if its a fresh upload
                        areAllDuplicatesDuringUpload = false
                        isDuplicateFoundDuringUpload = false
                        errorDuringUpload = false
                    }
                    stateHolder.state.photosUploadsPending = 0
                    val event = stateHolder.state.event ?: return E.none()
                    // run is inline, so return E.none() inside it leaves the reducer itself when
                    // there is no session.
                    run {
                        val auth = stateHolder.state.auth.session() ?: return E.none()
                        val client: Client by di.instance()
                        // Sends every file's uniqueId, and the Success data is treated below as
                        // the ids still allowed to upload.
                        client.filterDuplicates(
                            authServerSession = auth,
                            eventDocId = event.id,
                            photoDocIds = action.files.map { it.uniqueId }
                        )
                            .asObservable()
                            .map(FilterDuplicatesResponseToFilterDuplicatesCompleted(action))
                    }
                }
            }
            is AlbumPhotosAction.FilterDuplicatesCompleted -> {
                when (val filterDuplicatesResults = action.result) {
                    is APIResponse.Success -> {
                        // Keeps files whose uniqueId appears in the response. For example, 5 files
                        // with 3 ids returned leave 3 to upload and mark duplicates as found.
                        val filteredList = action.files.filter { it.uniqueId in filterDuplicatesResults.data }
                        // If every file was a duplicate, nothing is uploaded and no photo count is
                        // fetched.
                        if (filteredList.isEmpty()) {
                            stateHolder.state.areAllDuplicatesDuringUpload = true
                            stateHolder.state.showInfo =
                                "All Photos are already present in this Event. Not uploaded."
                            E.none()
                        } else {
                            if (filteredList.size != action.files.size) {
                                // some duplicates but few are new so upload them
                                stateHolder.state.isDuplicateFoundDuringUpload = true
                            }
                            // Both counters are set to the kept count before the count check.
                            // Later UploadImages calls are refused until uploads count back down
                            // or PhotoLimitCrossed or Finish resets them.
                            stateHolder.state.totalPhotosToUpload = filteredList.size
                            stateHolder.state.photosUploadsPending = filteredList.size
                            val event = stateHolder.state.event ?: return E.none()
                            val dataSource: PhotoDataSource by di.instance()
                            val auth = stateHolder.state.auth.session() ?: return E.none()
                            // The event's current photo count goes to
                            // PhotoCountToUploadNowOrLimitCrossed together with the kept files,
                            // state, container and session.
                            dataSource.fetchPhotoCount(event)
                                .asObservable()
                                .flatMap(
                                    PhotoCountToUploadNowOrLimitCrossed(
                                        event,
                                        filteredList,
                                        stateHolder,
                                        di,
                                        auth
                                    )
                                )
                        }
                    }
                    is APIResponse.Error -> {
                        stateHolder.state.showError = "Error occured, Please try again."
                        E.none()
                    }
                    is APIResponse.Unauthorized -> {
                        stateHolder.state.unauthorized = true
                        E.none()
                    }
                }
            }
            is AlbumPhotosAction.PhotoLimitCrossed -> {
                // Clears both counters so a later batch is not blocked. An allowed value of 2
                // gives "You can only upload 2 more photo(s)", while 0 or less gives the short
                // message.
                stateHolder.state.totalPhotosToUpload = 0
                stateHolder.state.photosUploadsPending = 0
                // todo handle case where event is completely blocked from uploads, so in ui show error at all times
                stateHolder.state.showError = if (action.allowed > 0) {
                    "Photos limit exceeded. You can only upload " + action.allowed + " more photo(s)"
                } else {
                    "Photos limit exceeded."
                }
                E.none()
            }
            is AlbumPhotosAction.UploadNow -> {
                val event = stateHolder.state.event ?: return E.none()
                val album = stateHolder.state.album ?: return E.none()
                // The size limit from state constants is handed to UploadFileToAlbum along with
                // each file.
                val imageUploadMaxSize = stateHolder.state.constants.imageUploadMaxSize
                val auth = stateHolder.state.auth.session() ?: return E.none()
                val client: Client by di.instance()
                // concatMap subscribes to one upload at a time in list order, so files go up one
                // after another. The client is wrapped in lazy and resolved only when first used.
                action.filteredPhotos
                    .asObservable()
                    .concatMap(
                        UploadFileToAlbum(
                            imageUploadMaxSize,
                            action,
                            lazy { client },
                            auth,
                            event,
                            album
                        )
                    )
                    .map(UploadPhotosResponseToUploadCompleted)
            }
            // Finish clears the grid, both counters and the busy label, but leaves the per-batch
            // upload flags as they were.
            AlbumPhotosAction.Finish -> {
                stateHolder.state.albumPhotos = null
                stateHolder.state.totalPhotosToUpload = 0
                stateHolder.state.photosUploadsPending = 0
                stateHolder.state.waitingForAPI = null
                E.none()
            }
            is AlbumPhotosAction.UploadCompleted -> {
                // Each file's result only sets flags, and the summary waits for the last file.
                when (action.result) {
                    is APIResponse.Success -> {
                        stateHolder.state.isAnyPhotoUploaded = true
                    }
                    is APIResponse.Unauthorized -> {
                        stateHolder.state.unauthorized = true
                    }
                    is APIResponse.Error -> {
                        stateHolder.state.errorDuringUpload = true
                    }
                }
                // Counts down once per file. With 3 files, pending goes 3, 2, 1, 0, and only the
                // third completion reaches the summary below.
                stateHolder.state.photosUploadsPending--
                if (stateHolder.state.photosUploadsPending == 0) {
                    stateHolder.state.totalPhotosToUpload = 0
                    // The outcome order is: any error shows the failure message even if other
                    // files succeeded, then all-duplicates, then success. If no file succeeded and
                    // none errored, for example all Unauthorized, no message is set.
                    if (stateHolder.state.errorDuringUpload) {
                        stateHolder.state.showError = "Upload failed. Please try again."
                        E.none()
                    } else if (stateHolder.state.areAllDuplicatesDuringUpload) {
                        stateHolder.state.showInfo =
                            "All Photos are already present in this Event. Not uploaded."
                        E.none()
                    } else if (stateHolder.state.isAnyPhotoUploaded) {
                        // The success message mentions skipped duplicates when
                        // FilterDuplicatesCompleted found some.
                        if (stateHolder.state.isDuplicateFoundDuringUpload) {
                            stateHolder.state.showInfo = "Upload complete. Duplicate photos not uploaded"
                        } else {
                            stateHolder.state.showInfo = "Upload complete."
                        }


                        // Event, album and session are checked again; if any is gone, the message
                        // stays set but no push request is sent.
                        val event = stateHolder.state.event ?: return E.none()
                        val album = stateHolder.state.album ?: return E.none()
                        val client: Client by di.instance()
                        val auth = stateHolder.state.auth.session() ?: return E.none()
                        // createPushNewPhotos is called for this event and album only after a
                        // batch with at least one successful upload and no errors.
                        client.createPushNewPhotos(
                            auth,
                            eventDocId = event.id,
                            albumDocId = album.id
                        )
                            .asObservable()
                            .flatMap(IgnoreNewPhotosPushResponse)
                    } else {
                        E.none()
                    }
                } else {
                    E.none()
                }
            }
        }
    }
}
