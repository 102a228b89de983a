/*
 * Holds the mutable state for the event-creation screen: auth and whitelabel context, loaded
 * events, purchases and free packs, pending messages, and the async result of creating an event.
 */
package com.obvarex.features

import com.obvarex.entity.AsyncState
import com.obvarex.entity.AuthState
import com.obvarex.entity.EventEntity
import com.obvarex.entity.PackageEntity
import com.obvarex.entity.PurchaseEntity

data class CreateEventState(
    var unauthorized: Boolean,
    var showInfo: String?,
    var showError: String?,
    var loadingPacks: String?,
    var createdEvent: AsyncState<EventEntity>,
    val authState: AuthState,
    var events: List<EventEntity>,
    var purchases: List<PurchaseEntity>?,
    var freePacks: List<PackageEntity>?,
    val whitelabelId: String,
    val isObvarexApp: Boolean
) {
    /**
     * True while loadingPacks holds a non-null value or while event creation is still in progress.
     */
    fun isLoading() = loadingPacks != null || createdEvent is AsyncState.Loading
}
