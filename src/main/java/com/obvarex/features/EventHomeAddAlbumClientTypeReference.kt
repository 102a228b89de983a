package com.obvarex.features

import com.obvarex.entity.client.Client
import org.kodein.type.TypeReference

// Client instance.
internal class EventHomeAddAlbumClientTypeReference : TypeReference<Client>()
