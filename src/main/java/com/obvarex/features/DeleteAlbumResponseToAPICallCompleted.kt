/*
 * Wraps a Boolean delete-album response, unchanged, in EventHomeAction.APICallCompleted, which the
 * event home reducer turns into a message.
 */
package com.obvarex.features

import com.obvarex.entity.client.APIResponse

internal object DeleteAlbumResponseToAPICallCompleted : (APIResponse<Boolean>) -> EventHomeAction.APICallCompleted {
    override fun invoke(it: APIResponse<Boolean>): EventHomeAction.APICallCompleted =
        EventHomeAction.APICallCompleted(it)
}
