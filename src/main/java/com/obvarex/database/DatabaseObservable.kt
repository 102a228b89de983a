/*
 * Publishes database change notifications as one shared Reaktive stream. A change listener is
 * registered on the database when the stream is subscribed upstream, and the emitter's disposable
 * removes it again when upstream is disposed. Because of share, all subscribers use that single
 * registration instead of each adding its own listener.
 */
package com.obvarex.database

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.debounce
import com.badoo.reaktive.observable.doOnAfterDispose
import com.badoo.reaktive.observable.doOnAfterSubscribe
import com.badoo.reaktive.observable.observable
import com.badoo.reaktive.observable.share
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.scheduler.ioScheduler
import com.obvarex.log.Log
import com.obvarex.log.Tag

class DatabaseObservable(val db: AppDatabase) {

    /**
     * Changes arriving within 200 ms of each other collapse into one emission of the latest value,
     * delivered on the IO scheduler.
     */
    private val mObservable: Observable<Any> by lazy {
        return@lazy observable<Any> { emitter ->
            val token = db.addChangeListener {
                Log.i(Tag.DB, "DB Changed.")
                emitter.onNext(value = it)
            }
            emitter.setDisposable(Disposable { db.removeChangeListener(token) })
        }
            .subscribeOn(scheduler = ioScheduler)
            .debounce(timeoutMillis = 200, scheduler = ioScheduler)
            .share()
            .doOnAfterSubscribe {
                Log.i(Tag.ALLOCATIONS, msg = "DatabaseChange subscribed")
            }
            .doOnAfterDispose {
                Log.i(Tag.ALLOCATIONS, msg = "DatabaseChange disposed")
            }
    }

    // lazy is threadsafe, because it uses a synchronized block to init object if it doesn't exist
    val observable: Observable<Any>
        get() {
            return mObservable
        }

}
