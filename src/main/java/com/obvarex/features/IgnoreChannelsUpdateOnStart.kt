/*
 * Turns the Unit from a channel update at start into an empty EventHomeAction stream, so nothing
 * follows it.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E

internal object IgnoreChannelsUpdateOnStart : (Unit) -> Observable<EventHomeAction> {
    override fun invoke(unit: Unit): Observable<EventHomeAction> =
        E.none<EventHomeAction>()
}
