/*
 * Builds a serializable request body from a stored JourneyEntity and an optional
 * AuthServerSession. The secondary constructor copies the entity's fields, classifies the journey,
 * and turns its creation time into a string.
 */
package com.obvarex.entity.client

import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.JourneyEntity
import com.obvarex.entity.utils.DateUtil
import com.obvarex.entity.utils.utcStringFromSystemDate
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class JourneyReq(
    val journeyType: Int,
    val docId: String,
    val createdAt: String,
    val whitelabelId: String,
    val device: String,
    val deviceSystem: String,
    val events: List<Int>,
    val event: String?,
    val eventJourneys: Map<String, String>?,
    val loggedInUserId: String?
) {
    /**
     * The journey type is sent as an enum ordinal, so APP becomes 0 and EVENT becomes 1. A null
     * createdAt falls back to DateUtil.utcStringNow(), and a null session gives a null
     * loggedInUserId.
     */
    constructor(auth: AuthServerSession?, journey: JourneyEntity) : this(
        journeyType = (if (journey.isEventJourney()) JourneyType.EVENT else JourneyType.APP).ordinal,
        docId = journey.id,
        createdAt = journey.createdAt?.utcStringFromSystemDate() ?: DateUtil.utcStringNow(),
        whitelabelId = journey.whitelabelId,
        device = journey.device,
        deviceSystem = journey.deviceSystem,
        events = journey.events,
        event = journey.event,
        eventJourneys = journey.eventJourneys,
        loggedInUserId = auth?.userId
    )

    /**
     * Reordering these constants changes the integers sent as journeyType.
     */
    enum class JourneyType { APP, EVENT }
}
