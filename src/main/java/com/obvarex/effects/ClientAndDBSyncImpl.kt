/*
 * Runs an API call and, when it succeeds, follows it with a one-shot pull sync, folding the sync
 * outcome into a Boolean APIResponse.Success. fireAndSyncOnSuccess syncs only when the API reports
 * true. fireAndSyncDocIdOnSuccess syncs the document id that the API returns. Non-success
 * responses skip the sync and reach the caller as they came.
 */
package com.obvarex.effects

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.flatMap
import com.badoo.reaktive.single.singleOf
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.db.Sync
import com.obvarex.entity.db.SyncType
import com.obvarex.entity.effects.ClientAndDBSync

class ClientAndDBSyncImpl(private val sync: Sync): ClientAndDBSync {
    override fun fireAndSyncOnSuccess(
        syncType: SyncType.OneshotPull,
        api: () -> Single<APIResponse<Boolean>>
    ): Single<APIResponse<Boolean>> {
        return api().flatMap { apiResponse ->
            when(apiResponse) {
                is APIResponse.Success -> {
                    // An API result of Success(false) skips the sync and returns Success(false),
                    // the same value that a failed sync produces.
                    if(apiResponse.data) {
                        sync.oneShotPull(syncType).flatMap {
                            // A sync failure shows up only as a non-null error, which becomes
                            // Success(false) rather than an Error response.
                            singleOf(APIResponse.Success(it.error == null))
                        }
                    } else singleOf(APIResponse.Success(false))
                }
                else -> singleOf(apiResponse)
            }
        }
    }

    override fun fireAndSyncDocIdOnSuccess(
        sesssionId: String?,
        api: () -> Single<APIResponse<String>>
    ): Single<APIResponse<Boolean>> {
        return api().flatMap { apiResponse ->
            when(apiResponse) {
                is APIResponse.Success -> {
                    // The returned string becomes a one-element id list, so exactly one document
                    // is pulled, with the second argument left null.
                    sync.oneShotPull(SyncType.OneshotPull(
                        sesssionId,
                        null,
                        listOf(apiResponse.data)
                    )).flatMap {
                        singleOf(APIResponse.Success(it.error == null))
                    }
                }
                // Errors pass on as in fireAndSyncOnSuccess, so callers can tell them from success.
                is APIResponse.Unauthorized -> singleOf(APIResponse.Unauthorized())
                is APIResponse.Error -> singleOf(APIResponse.Error(apiResponse.error))
            }
        }
    }
}
