/*
 * Computes the channel list an add, remove or overwrite action yields, working on a copy of the
 * current set.
 */
@file:JvmName("SyncKt")

package com.obvarex.entity.db

/**
 * Applies [this] action to [currentChannels] and returns the resulting channels.
 */
public fun ContinuousSyncActionInput.updatedChannels(currentChannels: Set<String>): List<String> {
    var set = currentChannels.toMutableSet()
    // Add and Remove keep set semantics, so {a,b} with Remove [b] gives [a]; Overwrite drops
    // current channels.
    when (this) {
        is ContinuousSyncActionInput.Add ->
            set.addAll(channels)

        is ContinuousSyncActionInput.Remove ->
            set.removeAll(channels)

        is ContinuousSyncActionInput.Overwrite ->
            set = channels.toMutableSet()
    }
    return set.toList()
}
