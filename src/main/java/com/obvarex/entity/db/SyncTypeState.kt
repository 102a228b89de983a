/*
 * Models sync outcomes: a one-shot pull result with an optional error and optional pass and
 * failure maps, or a continuous sync's current state.
 */
package com.obvarex.entity.db

import com.obvarex.entity.SyncState
import com.obvarex.entity.SyncStateError

/**
 * Represents state of different sync types.
 */
public sealed class SyncTypeState {
    public data class OneShot(
        val error: SyncStateError?,
        val pass: Set<String>? = null,
        val failedStatus: Map<String, SyncState>? = null,
    ) : SyncTypeState()

    public data class Continuous(val state: SyncState) : SyncTypeState()
}
