package com.obvarex.features.global

import com.obvarex.core.StateHolder
import com.obvarex.entity.db.SharedContinuousSync
import com.obvarex.entity.syncGatewaySessionId

internal class UpdateSharedContinuousChannels(
    private val sync: Lazy<SharedContinuousSync>,
    private val holder: StateHolder<*>,
    private val updatedChannels: List<String>
) : () -> Unit {

    // Pushes the updated channel list to the shared continuous sync using the current session.
    override fun invoke() {
        val state = holder.state as GlobalState
        sync.value.updateSharedContinuousChannels(
            state.auth.syncGatewaySessionId(),
            updatedChannels
        )
    }
}
