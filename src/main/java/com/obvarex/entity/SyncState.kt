/*
 * Models a sync's status as busy, done, or an error that carries its reason.
 */
package com.obvarex.entity

sealed class SyncState {

    object Busy:SyncState()
    data class Error(val error: SyncStateError): SyncState()
    object Done:SyncState()
}
