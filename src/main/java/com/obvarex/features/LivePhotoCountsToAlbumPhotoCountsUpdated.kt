/*
 * Wraps album photo counts in EventHomeAction.AlbumPhotoCountsUpdated, so a stream of counts can
 * be mapped straight into event home actions.
 */
package com.obvarex.features

import com.obvarex.entity.db.AlbumPhotoCount

internal object LivePhotoCountsToAlbumPhotoCountsUpdated :
    (List<AlbumPhotoCount>) -> EventHomeAction.AlbumPhotoCountsUpdated {
    override fun invoke(it: List<AlbumPhotoCount>): EventHomeAction.AlbumPhotoCountsUpdated =
        EventHomeAction.AlbumPhotoCountsUpdated(it)
}
