/*
 * Maps a stored EventFaces to MyPhotosUpdated; a null document gives an empty photo list instead
 * of null.
 */
package com.obvarex.features

import com.obvarex.entity.EventFaces

internal object StoredEventFacesToMyPhotosUpdated : (EventFaces?) -> MyPhotosAction.MyPhotosUpdated {
    override fun invoke(eventFaces: EventFaces?): MyPhotosAction.MyPhotosUpdated {
        return MyPhotosAction.MyPhotosUpdated(
            eventFaces?.photos.orEmpty()
        )
    }
}
