/*
 * Outcome of a face search: a matched face with its photos, or an input without a face.
 */
package com.obvarex.entity.client

import com.obvarex.entity.PhotoEntity
import kotlinx.serialization.Serializable

sealed class SearchFacesResult {

    @Serializable
    data class Success(
        val faceId: String,
        val photos: List<PhotoEntity>
    ): SearchFacesResult()

    /**
     * Singleton case that carries no data.
     */
    object NoFaceInInputImage: SearchFacesResult()
}
