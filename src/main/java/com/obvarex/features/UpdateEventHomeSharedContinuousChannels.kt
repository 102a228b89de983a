/*
 * When invoked, resolves the lazy sync and passes it the captured update pairs. It also passes a
 * session id derived from the holder's auth state. The auth state is read at invoke time, not at
 * construction, so it reflects any auth change made in between.
 */
package com.obvarex.features

import com.obvarex.core.StateHolder
import com.obvarex.entity.db.SharedContinuousSync
import com.obvarex.entity.syncGatewaySessionId

// Effect for updating shared continuous sync channels
internal class UpdateEventHomeSharedContinuousChannels(
    private val sync: Lazy<SharedContinuousSync>,
    private val holder: StateHolder<EventHomeState>,
    private val updatedChannels: List<Pair<SCUpdateAction, SCEntity>>
) : () -> Unit {
    override fun invoke() = updateChannels()

    private fun updateChannels() {
        sync.value.updateSharedContinuousChannels(
            syncGatewaySessionId(holder.state.auth),
            updatedChannels
        )
    }
}
