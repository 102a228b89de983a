package com.obvarex.database

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.distinctUntilChanged
import com.badoo.reaktive.observable.doOnAfterDispose
import com.badoo.reaktive.observable.doOnAfterSubscribe
import com.badoo.reaktive.observable.mapNotNull
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.scheduler.ioScheduler
import com.obvarex.entity.Entity
import java.util.concurrent.atomic.AtomicReference

/**
 * Observes the document with [docId], emitting its decoded content now and on every change.
 * The change listener token is shared so the listener can be removed on dispose.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Entity> AppDatabase.toLiveDocUpdate(
    docId: String
): Observable<T> {
    val ref = AtomicReference<String?>("")
    return LiveDocObservable<T>(this, ref, docId)
        .mapNotNull(KeepDocIfPresent as (T?) -> T?)
        .subscribeOn(ioScheduler)
        .distinctUntilChanged()
        .doOnAfterSubscribe(LogDocChangeListenerSubscribed(docId))
        .doOnAfterDispose(RemoveDocChangeListener(this, docId, ref))
}
