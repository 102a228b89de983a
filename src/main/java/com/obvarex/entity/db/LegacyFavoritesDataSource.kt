/*
 * Reads old favorites once; migrationCompleted returns nothing, so callers get no completion
 * signal.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.single.Single

interface LegacyFavoritesDataSource {

    fun getAllFavorites() : Single<List<String>>

    fun migrationCompleted()
}
