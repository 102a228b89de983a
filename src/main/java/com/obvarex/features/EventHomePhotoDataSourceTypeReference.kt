package com.obvarex.features

import com.obvarex.entity.db.PhotoDataSource
import org.kodein.type.TypeReference

// PhotoDataSource instance.
internal class EventHomePhotoDataSourceTypeReference : TypeReference<PhotoDataSource>()
