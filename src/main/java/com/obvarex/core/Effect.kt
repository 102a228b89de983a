package com.obvarex.core

import com.badoo.reaktive.completable.asObservable
import com.badoo.reaktive.completable.completableFromFunction
import com.badoo.reaktive.completable.subscribeOn
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observableOfEmpty
import com.badoo.reaktive.scheduler.mainScheduler

/**
 * The effects a reducer returns: the actions they emit are sent back to the store.
 */
object Effect {
    fun <A> none(): Observable<A> = observableOfEmpty()

    /**
     * Runs block when subscribed and emits no action.
     */
    fun <A> fireAndForget(block: () -> Unit): Observable<A> = completableFromFunction(block).asObservable()

    /**
     * Same as fireAndForget, on the main thread.
     */
    fun <A> fireOnMainThreadAndForget(block: () -> Unit): Observable<A> =
        completableFromFunction(block).subscribeOn(mainScheduler).asObservable()
}

typealias E = Effect
