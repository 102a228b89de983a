/*
 * Serializable pair of user and session identifiers returned by registration.
 */
package com.obvarex.entity.client

import kotlinx.serialization.Serializable

@Serializable
data class RegisterAPIResponse(
    val userId: String,
    val sessionId: String
)
