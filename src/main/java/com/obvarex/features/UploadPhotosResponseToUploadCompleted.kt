/*
 * Wraps an upload-photos API response, unchanged, in AlbumPhotosAction.UploadCompleted.
 */
package com.obvarex.features

import com.obvarex.entity.client.APIResponse

internal object UploadPhotosResponseToUploadCompleted : (APIResponse<Boolean>) -> AlbumPhotosAction.UploadCompleted {
    override fun invoke(it: APIResponse<Boolean>) = AlbumPhotosAction.UploadCompleted(it)
}
