/*
 * Wraps a face-id search response in SearchFaceCompleted, so MyPhotosReducer handles it the same
 * way as selfie search results.
 */
package com.obvarex.features

import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.SearchFacesResult

internal object SearchFacesResponseToSearchFaceCompleted : (APIResponse<SearchFacesResult>) -> MyPhotosAction.SearchFaceCompleted{
    override fun invoke(result: APIResponse<SearchFacesResult>): MyPhotosAction.SearchFaceCompleted {
        return MyPhotosAction.SearchFaceCompleted(result)
    }
}
