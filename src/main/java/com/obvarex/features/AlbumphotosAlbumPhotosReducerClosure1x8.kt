package com.obvarex.features

import com.obvarex.entity.client.APIResponse

internal object AlbumphotosAlbumPhotosReducerClosure1x8 : (APIResponse<Boolean>) -> AlbumPhotosAction.ToggleFavoriteCompleted {
    override fun invoke(it: APIResponse<Boolean>) = AlbumPhotosAction.ToggleFavoriteCompleted(it)
}
