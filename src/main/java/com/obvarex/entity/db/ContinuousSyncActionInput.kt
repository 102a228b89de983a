/*
 * Three sealed cases, each carrying a set of channel names, so that a when expression over them
 * can be exhaustive.
 */
package com.obvarex.entity.db

sealed class ContinuousSyncActionInput {
    data class Add(val channels: Set<String>) : ContinuousSyncActionInput()
    data class Remove(val channels: Set<String>) : ContinuousSyncActionInput()
    data class Overwrite(val channels: Set<String>) : ContinuousSyncActionInput()
}
