/*
 * Ignores the saved EventFaces and emits the photos from the captured search result, which must be
 * SearchFacesResult.Success or the cast throws.
 */
package com.obvarex.features

import com.obvarex.entity.EventFaces
import com.obvarex.entity.client.SearchFacesResult

internal class SearchResultToMyPhotosUpdated(
    private val searchResult: SearchFacesResult
) : (EventFaces?) -> MyPhotosAction.MyPhotosUpdated{
    override fun invoke(p1: EventFaces?): MyPhotosAction.MyPhotosUpdated {
        return MyPhotosAction.MyPhotosUpdated(
            photos = (searchResult as SearchFacesResult.Success).photos
        )
    }

}
