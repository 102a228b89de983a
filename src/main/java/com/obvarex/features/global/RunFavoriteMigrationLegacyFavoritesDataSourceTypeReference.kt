/*
 * Subclasses Kodein's TypeReference to capture the LegacyFavoritesDataSource type at runtime.
 */
package com.obvarex.features.global

import com.obvarex.entity.db.LegacyFavoritesDataSource

import org.kodein.type.TypeReference

internal class RunFavoriteMigrationLegacyFavoritesDataSourceTypeReference : TypeReference<LegacyFavoritesDataSource>()
