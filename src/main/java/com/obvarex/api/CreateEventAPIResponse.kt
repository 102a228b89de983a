/*
 * Serializable response holding the id string returned when an event is created.
 */
package com.obvarex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.obvarex.api.APIClient.createEvent.CreateEventAPIResponse")
data class CreateEventAPIResponse(
    val id: String,
)
