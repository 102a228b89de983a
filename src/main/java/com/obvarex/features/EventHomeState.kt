/*
 * Holds mutable screen state for an event home view: event data, albums with photo counts, video
 * links, favorites, auth, sync and face-search results. isLoading combines the pending API marker,
 * the unloaded lists and the sync status into one flag.
 */
package com.obvarex.features

import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.AsyncState
import com.obvarex.entity.AuthState
import com.obvarex.entity.ContinuousSyncState
import com.obvarex.entity.EventEntity
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.SyncState
import com.obvarex.entity.VideoLinkEntity
import com.obvarex.entity.db.AlbumPhotoCount

data class EventHomeState(
    var unauthorized: Boolean,
    var showInfo: String?,
    var showError: String?,
    var waitingForAPI: String?,
    var event: EventEntity?,
    var willShowAlbum: AlbumEntity?,
    var auth: AuthState,
    var continuousSync: ContinuousSyncState,
    var albums: List<AlbumEntity>?,
    var albumPhotoCounts: List<AlbumPhotoCount>,
    var videoLinks: List<VideoLinkEntity>?,
    var favorites: Map<String, List<PhotoEntity>>?,
    var emailForFavorites: String?,
    var photoGridContent: PhotoGridContent?,
    var isFaceSearchRequired: Boolean?,
    var existingFaceId: String?,
    var myPhotos: AsyncState<List<PhotoEntity>>,
    var loginRequired: String?
) {
    /**
     * Lists print as sizes, or "null" before they load, which keeps log lines short.
     */
    override fun toString(): String =
        "eventhome: event-$event albums-${albums?.size ?: "null"} videos-${videoLinks?.size ?: "null"} waitingForAPI-$waitingForAPI"

    /**
     * Checked in order: a pending API call, then unloaded albums or videoLinks. With both lists
     * loaded and no call pending, it stays true until continuousSync reaches Done.
     */
    val isLoading: Boolean
        get() = if (waitingForAPI != null)
            true
        else if (albums == null || videoLinks == null) {
            true
        } else {
            continuousSync.state != SyncState.Done
        }
}
