/*
 * Ignores the journey upsert's response, which is null when no request was built, and always emits
 * ProcessNextJourney so that queued journeys proceed.
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observableOf
import com.obvarex.entity.client.APIResponse

internal object ProcessNextJourneyAfterUpsert : (APIResponse<Boolean>?) -> Observable<GlobalAction.ProcessNextJourney> {
    override fun invoke(response: APIResponse<Boolean>?): Observable<GlobalAction.ProcessNextJourney> {
        return observableOf(GlobalAction.ProcessNextJourney)
    }
}
