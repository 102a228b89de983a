/*
 * Turns the result of the favorites upload into OnMigrationComplete. On APIResponse.Success it
 * tells the legacy favorites source the migration is done, stores FavoritesMigrated as true and
 * reports true. Any other response touches neither dependency and reports false.
 */
package com.obvarex.features.global

import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.Prefs
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.db.LegacyFavoritesDataSource
import com.obvarex.log.Log
import com.obvarex.log.Tag

internal class FinishFavoriteMigration(
    private val legacyFavDS: Lazy<LegacyFavoritesDataSource>,
    private val keyValueStore: Lazy<KeyValueStore>
) : (APIResponse<Boolean>) -> GlobalAction.OnMigrationComplete {
    override fun invoke(res: APIResponse<Boolean>): GlobalAction.OnMigrationComplete {
        return when (res) {
            is APIResponse.Success -> {
                Log.i(Tag.Migrations, "Migration success. Remove db and set preferences.")
                // Success is judged by the response type alone; the Boolean payload is never read.
                legacyFavDS.value.migrationCompleted()
                keyValueStore.value.putBoolean(Prefs.FavoritesMigrated.key, true)
                GlobalAction.OnMigrationComplete(true)
            }

            else -> {
                GlobalAction.OnMigrationComplete(false)
            }
        }
    }
}
