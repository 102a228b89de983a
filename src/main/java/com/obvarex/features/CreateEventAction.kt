/*
 * Lists the actions in the event creation flow: lifecycle signals, loaded purchases and free
 * packs, the create request, and the outcomes of that request.
 */
package com.obvarex.features

import com.obvarex.entity.EventEntity
import com.obvarex.entity.PackageEntity
import com.obvarex.entity.PurchaseEntity
import com.obvarex.entity.client.APIResponse

sealed class CreateEventAction {

    object Resume : CreateEventAction()

    object Finish : CreateEventAction()

    data class PurchasesLoaded(val result: APIResponse<List<PurchaseEntity>>) : CreateEventAction()

    data class FreePacksLoaded(val packs: List<PackageEntity>) : CreateEventAction()

    /**
     * packId and purchaseId are both optional, so a request may name either, both or neither.
     */
    data class CreateEvent(
        val name: String,
        val packId: String?,
        val purchaseId: String?
    ) : CreateEventAction()

    data class CreateEventCompleted(val result: APIResponse<String>) : CreateEventAction()

    object EventCreationFailed : CreateEventAction()

    data class EventCreated(val event: EventEntity) : CreateEventAction()

}
