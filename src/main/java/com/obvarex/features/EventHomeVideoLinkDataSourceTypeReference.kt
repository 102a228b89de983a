package com.obvarex.features

import com.obvarex.entity.db.VideoLinkDataSource
import org.kodein.type.TypeReference

// VideoLinkDataSource instance.
internal class EventHomeVideoLinkDataSourceTypeReference : TypeReference<VideoLinkDataSource>()
