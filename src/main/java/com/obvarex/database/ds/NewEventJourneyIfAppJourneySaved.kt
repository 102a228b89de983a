/*
 * Emits the event journey given at construction when the incoming app journey is non-null, and
 * null otherwise. The result is a single that succeeds as soon as it is subscribed.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.singleOf
import com.obvarex.entity.JourneyEntity

internal class NewEventJourneyIfAppJourneySaved(private val eventJourney: JourneyEntity?) :
    (JourneyEntity?) -> Single<JourneyEntity?> {

    override fun invoke(appJourney: JourneyEntity?): Single<JourneyEntity?> = singleOf(
        if (appJourney != null) {
            eventJourney
        } else {
            null
        }
    )
}
