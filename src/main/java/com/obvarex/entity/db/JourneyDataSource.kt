/*
 * Journey writes for a device as one-shot Singles: createJourney emits a nullable id, and addEvent
 * records a JourneyType step with optional auth and emits a JourneyReq or null.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.single.Single
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.client.JourneyReq
import com.obvarex.entity.utils.JourneyType

interface JourneyDataSource {

    fun createJourney(
        device: DeviceEntity,
        eventDocId: String?,
    ): Single<String?>

    fun addEvent(
        appJourneyDocId: String,
        journeyType: JourneyType,
        device: DeviceEntity,
        auth: AuthServerSession?
    ): Single<JourneyReq?>
}
