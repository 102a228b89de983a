package com.obvarex.features

import com.obvarex.entity.db.Database
import org.kodein.type.TypeReference

// Database instance.
internal class EventHomeDatabaseTypeReference : TypeReference<Database>()
