/*
 * Wraps a non-null WhitelabelEntity in WhitelabelUpdated, which the reducer stores before it
 * refreshes continuous sync.
 */
package com.obvarex.features.global

import com.obvarex.entity.WhitelabelEntity

internal object SyncedWhitelabelToWhitelabelUpdated : (WhitelabelEntity) -> GlobalAction.WhitelabelUpdated {
    override fun invoke(whitelabel: WhitelabelEntity): GlobalAction.WhitelabelUpdated {
        return GlobalAction.WhitelabelUpdated(whitelabel)
    }
}
