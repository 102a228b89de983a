package com.obvarex.features

import com.obvarex.entity.PhotoEntity

internal object AlbumphotosAlbumPhotosReducerLive1Closure1x1 : (List<PhotoEntity>) -> AlbumPhotosAction.PhotosUpdated {
    override fun invoke(it: List<PhotoEntity>) = AlbumPhotosAction.PhotosUpdated(it)
}
