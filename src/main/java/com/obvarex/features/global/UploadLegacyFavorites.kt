/*
 * Logs the item count, then uploads the legacy favorites list under the given email through the
 * lazily resolved Client's migrateFavorites; an empty list is still sent.
 */
package com.obvarex.features.global

import com.badoo.reaktive.single.Single
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.log.Log
import com.obvarex.log.Tag

internal class UploadLegacyFavorites(
    private val client: Lazy<Client>,
    private val emailForFavorites: String
) : (List<String>) -> Single<APIResponse<Boolean>> {
    override fun invoke(list: List<String>): Single<APIResponse<Boolean>> {
        Log.i(Tag.Migrations, "Migrating count-${list.size}")
        return client.value.migrateFavorites(emailForFavorites, list)
    }
}
