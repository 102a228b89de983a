/*
 * Wraps a move-photos API response, unchanged, in AlbumPhotosAction.APICallCompleted.
 */
package com.obvarex.features

import com.obvarex.entity.client.APIResponse

internal object MovePhotosResponseToAPICallCompleted : (APIResponse<Boolean>) -> AlbumPhotosAction.APICallCompleted {
    override fun invoke(it: APIResponse<Boolean>) = AlbumPhotosAction.APICallCompleted(it)
}
