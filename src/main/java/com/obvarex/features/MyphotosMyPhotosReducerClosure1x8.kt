package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E

internal object MyphotosMyPhotosReducerClosure1x8 : (Unit) -> Observable<MyPhotosAction>{
    override fun invoke(p1: Unit): Observable<MyPhotosAction> {
        return E.none()
    }

}
