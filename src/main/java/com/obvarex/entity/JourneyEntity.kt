/*
 * Holds one serializable journey record: ids, creation time through DateSerializer, whitelabel and
 * device details, event numbers and an optional event link.
 */
package com.obvarex.entity

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized type name is "Journey", not the class name.
 */
@Serializable
@SerialName("Journey")
data class JourneyEntity(
    override val id: String,
    override val sequence: String,
    @Serializable(with = DateSerializer::class)
    val createdAt: LocalDateTime?,
    val whitelabelId: String,
    val device: String,
    val events: List<Int>,
    val eventJourneys: Map<String, String>? = null,
    val event: String? = null,
    val deviceSystem: String,
) : Entity() {

    /**
     * Returns the id alone, so logs and string templates show only the id.
     */
    override fun toString(): String {
        return id
    }

    // A journey is tied to an event when it carries an event id.
    fun isEventJourney(): Boolean {
        return this.event != null
    }
}
