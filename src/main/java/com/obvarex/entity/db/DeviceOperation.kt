/*
 * Closed set of device-level changes, each case carrying just its payload, so a when over
 * DeviceOperation can cover every case without an else branch.
 */
package com.obvarex.entity.db

import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.EventEntity

sealed class DeviceOperation {

    data class Mute(
        val event: EventEntity
    ) : DeviceOperation()

    /**
     * Takes a list, unlike Mute's single event.
     */
    data class UnMute(
        val events: List<EventEntity>
    ) : DeviceOperation()

    data class AuthUpdated(
        val auth: AuthServerSession?
    ) : DeviceOperation()

    data class EventFollowed(
        val event: EventEntity
    ) : DeviceOperation()

    data class EventUnFollowed(
        val event: EventEntity
    ) : DeviceOperation()

    data class UpdateToken(
        val token: String
    ) : DeviceOperation()

}
