package com.obvarex.features

import com.obvarex.entity.db.SharedContinuousSync
import org.kodein.type.TypeReference

// SharedContinuousSync instance.
internal class EventHomeFinishSharedContinuousSyncTypeReference : TypeReference<SharedContinuousSync>()
