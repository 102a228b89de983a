/*
 * Emits AppJourneyCreated carrying the id when the id is non-null; a null id returns E.none()
 * instead.
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observableOf
import com.obvarex.core.E

internal object AppJourneyCreatedOrNone : (String?) -> Observable<GlobalAction.AppJourneyCreated> {
    override fun invoke(id: String?): Observable<GlobalAction.AppJourneyCreated> {
        return id?.let {
            observableOf(GlobalAction.AppJourneyCreated(id))
        } ?: E.none()
    }
}
