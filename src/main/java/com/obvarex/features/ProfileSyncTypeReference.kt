/*
 * Kodein TypeReference subclass that captures the Sync type for generic type lookup.
 */
package com.obvarex.features

import com.obvarex.entity.db.Sync

import org.kodein.type.TypeReference

internal class ProfileSyncTypeReference : TypeReference<Sync>()
