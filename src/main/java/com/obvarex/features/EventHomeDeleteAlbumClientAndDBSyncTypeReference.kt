package com.obvarex.features

import com.obvarex.entity.effects.ClientAndDBSync
import org.kodein.type.TypeReference

// ClientAndDBSync instance.
internal class EventHomeDeleteAlbumClientAndDBSyncTypeReference : TypeReference<ClientAndDBSync>()
