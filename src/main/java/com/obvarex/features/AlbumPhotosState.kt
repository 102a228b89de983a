/*
 * Holds the state of an album's photo screen: event and album data, loaded photos, favorites
 * grouped by string key, fullscreen and slideshow position, and upload progress counters. Its
 * methods derive favorite status and a loading indicator from these fields.
 */
package com.obvarex.features

import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.AsyncState
import com.obvarex.entity.AuthState
import com.obvarex.entity.ConstantsState
import com.obvarex.entity.EventEntity
import com.obvarex.entity.Loading
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.UserEventRole

data class AlbumPhotosState(
    var unauthorized: Boolean,
    var showInfo: String?,
    var showError: String?,
    var waitingForAPI: String?,

    var event: EventEntity?,
    var album: AlbumEntity?,
    var albumCount: Int,

    var auth: AuthState,
    val myPhotos: AsyncState<List<PhotoEntity>>,
    var albumPhotos: List<PhotoEntity>?,

    var userEventRole: UserEventRole?,
    val favorites: Map<String, List<PhotoEntity>>?,
    var emailForFavorites: String?,
    val photoGridContent : PhotoGridContent?,
    var fullscreenPosition: Int,
    val slideShowIntervalIndex: Int,

    var isAnyPhotoUploaded: Boolean,
    var areAllDuplicatesDuringUpload: Boolean,
    var isDuplicateFoundDuringUpload: Boolean,
    var errorDuringUpload: Boolean,
    var totalPhotosToUpload: Int,
    var photosUploadsPending: Int,
    val constants: ConstantsState,
    val isWatermarkOn: Boolean,
) {
    override fun toString(): String {
        // Reports only the photo count, with 0 when albumPhotos is null, and the fullscreen
        // position.
        return "albumhome: photos-${albumPhotos?.size ?: 0} fullscreenPosition-$fullscreenPosition"
    }

    fun getPhotoDocIds(): List<String> {
        return listOf()
    }

    fun isFavorite(photo: PhotoEntity): Boolean {
        // Matches by photo id across every favorites list, so a photo is a favorite if any list
        // has it; null favorites gives false.
        return favorites?.any {
            it.value.map { it.id }.contains(photo.id)
        } ?: false
    }

    fun isLoading(): Loading? {
        // Checks run in order: an API wait wins over uploads, and uploads win over unloaded
        // photos. For example, 10 total with 3 pending shows "Uploading 7/10".
        return if (waitingForAPI != null) Loading()
        else if (photosUploadsPending > 0) Loading("Uploading ${totalPhotosToUpload - photosUploadsPending}/$totalPhotosToUpload")
        else if (albumPhotos == null) Loading()
        else null
    }
}
