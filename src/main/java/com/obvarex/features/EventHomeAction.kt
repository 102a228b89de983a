/*
 * Defines a closed set of actions for the event home feature: singleton objects signal lifecycle
 * steps and requests that carry no data, while data classes carry payloads such as API results,
 * photo lists and album edits. Because the class is sealed, a `when` over it can be checked for
 * exhaustiveness.
 */
package com.obvarex.features

import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.VideoLinkEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.db.AlbumPhotoCount

sealed class EventHomeAction {
    object Start : EventHomeAction()
    object Resume : EventHomeAction()
    object Finish : EventHomeAction()
    object FetchFavorites : EventHomeAction()
    object LoadFaceData : EventHomeAction()
    data class FavoritesUpdated(val result: APIResponse<Map<String, List<PhotoEntity>>>) : EventHomeAction()
    data class MyPhotosUpdated(val photos: List<PhotoEntity>) : EventHomeAction()
    data class AlbumsUpdated(val albums: List<AlbumEntity>) : EventHomeAction()
    data class VideoLinksUpdated(val videoLinks: List<VideoLinkEntity>) : EventHomeAction()
    data class AlbumPhotoCountsUpdated(val photoCounts: List<AlbumPhotoCount>) : EventHomeAction() {
        /**
         * Printing this action shows only its name, not the count list; `equals` and `hashCode`
         * still compare `photoCounts`.
         */
        override fun toString(): String = "AlbumPhotoCountsUpdated"
    }
    object GuestTriedToModifyEvent : EventHomeAction()
    object RequestAdminPermission : EventHomeAction()
    data class AddAlbum(val name: String) : EventHomeAction()
    data class DeleteAlbum(val album: AlbumEntity) : EventHomeAction()
    data class RenameAlbum(val album: AlbumEntity, val newName: String) : EventHomeAction()
    /**
     * Carries only the `Boolean` response of a call, so it holds no data about which call
     * finished.
     */
    data class APICallCompleted(val result: APIResponse<Boolean>) : EventHomeAction()
    object ShowFavorites : EventHomeAction()
    object ShowMyPhotos : EventHomeAction()
    data class ShowAlbum(val album: AlbumEntity) : EventHomeAction()
}
