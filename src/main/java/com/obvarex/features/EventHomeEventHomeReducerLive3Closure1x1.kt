package com.obvarex.features

import com.obvarex.entity.db.AlbumPhotoCount

internal object EventHomeEventHomeReducerLive3Closure1x1 :
    (List<AlbumPhotoCount>) -> EventHomeAction.AlbumPhotoCountsUpdated {
    override fun invoke(it: List<AlbumPhotoCount>): EventHomeAction.AlbumPhotoCountsUpdated =
        EventHomeAction.AlbumPhotoCountsUpdated(it)
}
