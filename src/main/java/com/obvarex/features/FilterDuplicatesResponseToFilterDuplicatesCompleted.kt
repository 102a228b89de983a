/*
 * Pairs a duplicate-filter response with the files of the UploadImages action that started the
 * check.
 */
package com.obvarex.features

import com.obvarex.entity.client.APIResponse

internal class FilterDuplicatesResponseToFilterDuplicatesCompleted(private val action: AlbumPhotosAction) : (APIResponse<List<String>>) ->
        AlbumPhotosAction.FilterDuplicatesCompleted {
    /**
     * The cast throws ClassCastException if the constructor was given any other AlbumPhotosAction.
     */
    override fun invoke(it: APIResponse<List<String>>): AlbumPhotosAction.FilterDuplicatesCompleted =
        AlbumPhotosAction.FilterDuplicatesCompleted((action as AlbumPhotosAction.UploadImages).files, it)
}
