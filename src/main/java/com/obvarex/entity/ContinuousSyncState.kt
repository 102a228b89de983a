/*
 * Tracks the current sync state and its channels, starting as Done with no channels.
 */
package com.obvarex.entity

data class ContinuousSyncState(
    var state: SyncState = SyncState.Done,
    var channels: MutableSet<String> = mutableSetOf()
)
{
    /**
     * True only for an Error whose error is OFFLINE; state is a var, so the explicit cast is
     * needed.
     */
    val ifOffline: Boolean get() = state is SyncState.Error && (state as SyncState.Error).error==SyncStateError.OFFLINE
    val isDone: Boolean get() = state is SyncState.Done
}
