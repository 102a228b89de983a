/*
 * Turns the Unit from a channel update at finish into an empty EventHomeAction stream, so nothing
 * follows it.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E

// none() - Always emits no actions
internal object IgnoreChannelsUpdateOnFinish : (Unit) -> Observable<EventHomeAction> {
    override fun invoke(it: Unit): Observable<EventHomeAction> = E.none<EventHomeAction>()
}
