package com.obvarex.entity.db

import com.badoo.reaktive.observable.Observable

/**
 * Represents shared data synchronization between server and client.
 */
public interface SharedContinuousSync : Sync {
    /**
     * Monitor continuous pull on all channels scoped to current shared channel.
     */
    public fun monitorContinuousPull(): Observable<SyncTypeState.Continuous>

    /**
     * Updates [channels] on continuous pull for [sessionId].
     */
    public fun updateSharedContinuousChannels(
        sessionId: String?,
        channels: List<String>,
    )
}
