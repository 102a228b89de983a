package com.obvarex.entity.db

import com.badoo.reaktive.single.Single

/**
 * Synchronizes DB with data pulled from the server.
 */
public interface Sync {
    /**
     * Performs background data pull and populates it in local DB.
     */
    public fun oneShotPull(pull: SyncType.OneshotPull): Single<SyncTypeState.OneShot>
}
