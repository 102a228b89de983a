/*
 * Carries the event name and the optional package and purchase ids as the create-event request
 * body.
 */
package com.obvarex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.obvarex.api.APIClient.createEvent.CreateEventAPIReq")
data class CreateEventAPIReq(
    val name: String,
    val packageId: String?,
    val purchaseId: String?
)
