/*
 * Wraps a list of album entities in an EventHomeAction.AlbumsUpdated action.
 */
package com.obvarex.features

import com.obvarex.entity.AlbumEntity

internal object LiveAlbumsToAlbumsUpdated : (List<AlbumEntity>) -> EventHomeAction.AlbumsUpdated {
    override fun invoke(it: List<AlbumEntity>): EventHomeAction.AlbumsUpdated =
        EventHomeAction.AlbumsUpdated(it)
}
