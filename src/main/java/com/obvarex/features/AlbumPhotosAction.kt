/*
 * A sealed hierarchy of actions for an album's photos: requests such as deleting, moving,
 * favoriting, setting covers or uploading photos, plus completion actions that carry an
 * APIResponse result. Being sealed, a when over AlbumPhotosAction can cover every case without an
 * else branch.
 */
package com.obvarex.features

import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.FileToUpload
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.WatermarkEntity
import com.obvarex.entity.client.APIResponse

sealed class AlbumPhotosAction {

    object Resume : AlbumPhotosAction()
    object Finish : AlbumPhotosAction()
    /**
     * toString logs only the list size, so three photos print as "PhotosUpdated 3" rather than
     * every PhotoEntity.
     */
    data class PhotosUpdated(val photos: List<PhotoEntity>) : AlbumPhotosAction() {
        override fun toString(): String {
            return "PhotosUpdated ${photos.size}"
        }
    }
    data class DeletePhotos(val photos: List<PhotoEntity>) : AlbumPhotosAction()
    data class MovePhotos(val toAlbum: AlbumEntity, val photos: List<PhotoEntity>) :
        AlbumPhotosAction()

    data class SetEventCover(val photo: PhotoEntity) : AlbumPhotosAction()
    data class SetAlbumCover(val photo: PhotoEntity) : AlbumPhotosAction()
    data class ToggleFavorite(
        val email: String,
        val shouldBeFavorited: Boolean,
        val photos: List<PhotoEntity>
    ) : AlbumPhotosAction()

    data class ToggleFavoriteCompleted(val result: APIResponse<Boolean>) : AlbumPhotosAction()
    data class APICallCompleted(val result: APIResponse<Boolean>) : AlbumPhotosAction()
    data class SetEmailForFavorites(val email: String) : AlbumPhotosAction()
    /**
     * postion is a plain Int position, and nothing here checks it against the photo list's bounds.
     */
    data class ShowFullScreenPhoto(val postion: Int) : AlbumPhotosAction()

    data class UploadImages(val files: List<FileToUpload>) : AlbumPhotosAction()
    /**
     * The submitted files travel with the string-list result, so a handler receives both in one
     * action.
     */
    data class FilterDuplicatesCompleted(
        val files: List<FileToUpload>,
        val result: APIResponse<List<String>>
    ) : AlbumPhotosAction()

    data class PhotoLimitCrossed(val allowed: Int) : AlbumPhotosAction()
    /**
     * The watermark may be null.
     */
    data class UploadNow(val filteredPhotos: List<FileToUpload>, val watermark: WatermarkEntity?) :
        AlbumPhotosAction()

    data class UploadCompleted(val result: APIResponse<Boolean>) : AlbumPhotosAction()
}
