/*
 * Holds the photos feature's state: messages, an event, face-search flags and id, the async photo
 * list and grid content.
 */
package com.obvarex.features

import com.obvarex.entity.AsyncState
import com.obvarex.entity.ConstantsState
import com.obvarex.entity.EventEntity
import com.obvarex.entity.PhotoEntity

data class MyPhotosState(
    var showInfo: String?,
    var showError: String?,
    var event: EventEntity?,
    var isSearchRequired: Boolean?,
    var existingFaceId: String?,
    var myPhotos: AsyncState<List<PhotoEntity>>,
    var photoGridContent: PhotoGridContent?,

    val constants: ConstantsState,

    var searchError: Boolean?
)
