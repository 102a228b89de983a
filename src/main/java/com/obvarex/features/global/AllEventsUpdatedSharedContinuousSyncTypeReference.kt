/*
 * Kodein TypeReference subclass that captures the SharedContinuousSync type for generic type
 * lookup.
 */
package com.obvarex.features.global

import com.obvarex.entity.db.SharedContinuousSync

import org.kodein.type.TypeReference

internal class AllEventsUpdatedSharedContinuousSyncTypeReference : TypeReference<SharedContinuousSync>()
