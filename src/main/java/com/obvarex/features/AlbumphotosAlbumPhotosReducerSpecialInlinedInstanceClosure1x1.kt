package com.obvarex.features

import com.obvarex.entity.db.PhotoDataSource

import org.kodein.type.TypeReference

internal class AlbumphotosAlbumPhotosReducerSpecialInlinedInstanceClosure1x1 : TypeReference<PhotoDataSource>()
