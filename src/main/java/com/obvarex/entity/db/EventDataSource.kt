/*
 * Event reads: one-shot Singles for lookup by code and for following, which may emit null, and a
 * live Observable of event lists keyed by wId.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.single.Single
import com.obvarex.entity.EventEntity

interface EventDataSource {

    fun eventByCode(
        eventCode: String
    ) : Single<EventEntity?>

    fun followEvent(
        eventId: String
    ) : Single<EventEntity?>

    fun liveEvents(
        wId: String
    ) : Observable<List<EventEntity>>


}
