/*
 * Captures the AppDatabase type as a Kodein TypeReference for typed container lookups.
 */
package com.obvarex.effects

import com.obvarex.database.AppDatabase

import org.kodein.type.TypeReference

internal class AppDatabaseTypeReference : TypeReference<AppDatabase>()
