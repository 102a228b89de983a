/*
 * Turns a possibly missing faces document into the photo list shown on the event home screen.
 */
package com.obvarex.features

import com.obvarex.entity.EventFaces

// Map EventFaces to MyPhotosUpdated action
internal object EventFacesToEventHomeMyPhotosUpdated : (EventFaces?) -> EventHomeAction.MyPhotosUpdated {
    override fun invoke(faces: EventFaces?): EventHomeAction.MyPhotosUpdated {
        // A null document yields an empty list, so the reducer sets myPhotos to Loaded with no
        // photos instead of leaving it Loading.
        val photos = faces?.photos ?: emptyList()
        return EventHomeAction.MyPhotosUpdated(photos)
    }
}
