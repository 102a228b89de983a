/*
 * Result of resolving an event code: a document id, or not found.
 */
package com.obvarex.entity.client

import kotlinx.serialization.Serializable

sealed class EventCodeToDocIdResult {
    @Serializable
    data class Success(val docId: String) : EventCodeToDocIdResult()
    object NotFound : EventCodeToDocIdResult()
}
