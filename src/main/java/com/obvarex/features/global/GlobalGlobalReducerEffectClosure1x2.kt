package com.obvarex.features.global

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E

internal object GlobalGlobalReducerEffectClosure1x2 : (Any?) -> Observable<GlobalAction> {
    override fun invoke(it: Any?): Observable<GlobalAction> = E.none()
}
