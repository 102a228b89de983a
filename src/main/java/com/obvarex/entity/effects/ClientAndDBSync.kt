package com.obvarex.entity.effects

import com.badoo.reaktive.single.Single
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.db.SyncType

/**
 * Performs API client call and pulls response (if any) into DB.
 */
public interface ClientAndDBSync {
    /**
     * Performs background data pull if [api] response is success and populates it in local DB.
     */
    public fun fireAndSyncOnSuccess(
        syncType: SyncType.OneshotPull,
        api: () -> Single<APIResponse<Boolean>>,
    ): Single<APIResponse<Boolean>>

    /**
     * Performs background data pull if [api] response is success and populates it in local DB.
     * The [api] response carries a doc ID.
     */
    public fun fireAndSyncDocIdOnSuccess(
        sesssionId: String?,
        api: () -> Single<APIResponse<String>>,
    ): Single<APIResponse<Boolean>>
}
