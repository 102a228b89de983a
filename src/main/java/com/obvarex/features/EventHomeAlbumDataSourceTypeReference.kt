package com.obvarex.features

import com.obvarex.entity.db.AlbumDataSource
import org.kodein.type.TypeReference

// AlbumDataSource instance.
internal class EventHomeAlbumDataSourceTypeReference : TypeReference<AlbumDataSource>()
