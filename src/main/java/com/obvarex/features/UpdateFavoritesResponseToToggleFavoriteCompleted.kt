/*
 * Wraps an update-favorites API response, unchanged, in AlbumPhotosAction.ToggleFavoriteCompleted.
 */
package com.obvarex.features

import com.obvarex.entity.client.APIResponse

internal object UpdateFavoritesResponseToToggleFavoriteCompleted : (APIResponse<Boolean>) -> AlbumPhotosAction.ToggleFavoriteCompleted {
    override fun invoke(it: APIResponse<Boolean>) = AlbumPhotosAction.ToggleFavoriteCompleted(it)
}
