package com.obvarex.entity.db

/**
 * Represents type of sync.
 */
public sealed class SyncType {
    /**
     * Continuous pull over a fixed list of channels; sessionId may be null.
     */
    public data class ContinuousPull(
        val sessionId: String?,
        val pullChannels: List<String>,
    ) : SyncType()

    /**
     * Represents oneshot pull, optionally limited to [docIds].
     */
    public data class OneshotPull(
        val sessionId: String?,
        val pullChannels: List<String>?,
        val docIds: List<String> ?,
    ) : SyncType()
}
