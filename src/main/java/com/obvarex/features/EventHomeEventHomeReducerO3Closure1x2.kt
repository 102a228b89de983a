package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E

internal object EventHomeEventHomeReducerO3Closure1x2 : (Unit) -> Observable<EventHomeAction> {
    override fun invoke(unit: Unit): Observable<EventHomeAction> =
        E.none<EventHomeAction>()
}
