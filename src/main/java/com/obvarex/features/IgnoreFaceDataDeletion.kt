/*
 * Maps the Unit left by a face-data deletion to no MyPhotosAction follow-ups.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E

internal object IgnoreFaceDataDeletion : (Unit) -> Observable<MyPhotosAction>{
    override fun invoke(p1: Unit): Observable<MyPhotosAction> {
        return E.none()
    }

}
