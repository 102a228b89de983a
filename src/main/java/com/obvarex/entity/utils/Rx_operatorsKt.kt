/*
 * Emits the first item at once and debounces the later ones.
 */
package com.obvarex.entity.utils

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.concatWith
import com.badoo.reaktive.observable.debounce
import com.badoo.reaktive.observable.take
import com.badoo.reaktive.scheduler.Scheduler

/**
 * take(1) completes after the first item, and only then does concatWith subscribe to the source
 * again through debounce.
 */
fun <T : Any> Observable<T>.debounceAllButFirst(timeoutMillis: Long, scheduler: Scheduler): Observable<T> =
    take(1).concatWith(debounce(timeoutMillis, scheduler))
