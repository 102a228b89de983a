/*
 * Wraps a photo list in AlbumPhotosAction.PhotosUpdated, producing one action for each list it
 * receives.
 */
package com.obvarex.features

import com.obvarex.entity.PhotoEntity

internal object LiveAlbumPhotosToPhotosUpdated : (List<PhotoEntity>) -> AlbumPhotosAction.PhotosUpdated {
    override fun invoke(it: List<PhotoEntity>) = AlbumPhotosAction.PhotosUpdated(it)
}
