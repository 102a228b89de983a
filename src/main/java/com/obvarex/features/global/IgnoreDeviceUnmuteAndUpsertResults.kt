/*
 * Maps every value from the unmute-then-upsert chain, of any type, to E.none().
 */
package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E

internal object IgnoreDeviceUnmuteAndUpsertResults : (Any?) -> Observable<GlobalAction> {
    override fun invoke(it: Any?): Observable<GlobalAction> = E.none()
}
