/*
 * Lists every action the photos feature handles: load, clear and face-search requests, navigation
 * steps, and results that carry loaded photos or a face-search response.
 */
package com.obvarex.features

import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.SearchFacesResult

sealed class MyPhotosAction {
    data class LoadFaceData(val reset: Boolean = false): MyPhotosAction()
    object Finish: MyPhotosAction()
    object ShowPhotoGrid: MyPhotosAction()
    object ClearFaceData: MyPhotosAction()
    object SearchFaceByFaceId: MyPhotosAction()
    /**
     * Both fields are typed Any, so whoever handles this action must cast them.
     */
    class SearchFaceBySelfie(val selfie: Any, val context: Any?): MyPhotosAction()
    data class MyPhotosUpdated(val photos: List<PhotoEntity>): MyPhotosAction()
    data class SearchFaceCompleted(val result: APIResponse<SearchFacesResult>): MyPhotosAction()
}
