/*
 * Wraps a list of video link entities in EventHomeAction.VideoLinksUpdated, for use as a map step
 * on a stream.
 */
package com.obvarex.features

import com.obvarex.entity.VideoLinkEntity

internal object LiveVideoLinksToVideoLinksUpdated :
    (List<VideoLinkEntity>) -> EventHomeAction.VideoLinksUpdated {
    override fun invoke(it: List<VideoLinkEntity>): EventHomeAction.VideoLinksUpdated =
        EventHomeAction.VideoLinksUpdated(it)
}
