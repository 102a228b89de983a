package com.obvarex.features

import com.obvarex.entity.db.PhotoDataSource
import org.kodein.type.TypeReference

// PhotoDataSource instance.
internal class EventHomeEventHomeReducerSpecialInlinedInstanceClosure1x4 : TypeReference<PhotoDataSource>()
