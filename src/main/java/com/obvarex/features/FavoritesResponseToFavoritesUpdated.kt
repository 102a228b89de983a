/*
 * Maps a favorites response, a map from string keys to photo lists, into the action whose reducer
 * case stores the map only on Success.
 */
package com.obvarex.features

import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.client.APIResponse

// Wraps the favorites response in a FavoritesUpdated action.
internal object FavoritesResponseToFavoritesUpdated :
    (APIResponse<Map<String, List<PhotoEntity>>>) -> EventHomeAction.FavoritesUpdated {
    override fun invoke(it: APIResponse<Map<String, List<PhotoEntity>>>): EventHomeAction.FavoritesUpdated =
        EventHomeAction.FavoritesUpdated(it)
}
