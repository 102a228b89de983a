/*
 * Turns one database document into a stream of optional devices. On subscribe it registers a
 * change listener, emits the document's current contents once, and then emits again after each
 * change. Each read decodes the document through its JSON form, and a missing document or a decode
 * failure is logged and emitted as null instead of ending the stream. The listener handle is kept
 * in the AtomicReference passed in, so the canceller installed as the emitter's disposable can
 * remove the listener when the subscription is disposed or terminated.
 */
package com.obvarex.database.ds

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.disposable.DisposableWrapper
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.ObservableEmitter
import com.badoo.reaktive.observable.ObservableObserver
import com.badoo.reaktive.utils.handleReaktiveError
import com.obvarex.database.AppDatabase
import com.obvarex.entity.DeviceEntity
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.decodeFromJsonElement
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * token receives the listener handle during subscribe and is read back only when
 * DocChangeCanceller removes the listener.
 */
class LiveDeviceDocObservable(
    private val database: AppDatabase,
    private val token: AtomicReference<String?>,
    private val docId: String,
) : Observable<DeviceEntity?> {

    override fun subscribe(observer: ObservableObserver<DeviceEntity?>) {
        val emitter = DeviceEmitter(observer)
        observer.onSubscribe(emitter)

        // The listener is registered before the first read, so a change that lands while the
        // initial document is being read still reaches the observer, possibly repeating the same
        // value.
        try {
            // Adding the listener
            token.set(database.addDocumentChangeListener(docId) {
                Log.i(Tag.DBChangeListeners, "Change received for doc: $it")
                var changedDevice: DeviceEntity? = null
                try {
                    Log.i(Tag.DB, "getDocument docId: $docId thread ${Thread.currentThread().name}")
                    val changedDoc = database.getDocument(docId)
                    Log.i(Tag.DB, "getDocument docId: $docId doc: $changedDoc")
                    // Each change re-reads the whole document by docId instead of using the change
                    // payload, so the value emitted is whatever is stored at read time.
                    changedDevice = changedDoc
                        ?.toJsonElement()
                        ?.let { element -> jsonSerializer.decodeFromJsonElement<DeviceEntity?>(element) }
                } catch (e: Exception) {
                    RLog.e(Tag.DB, "Failed to serialize docId: $docId error: ${e.message}")
                }
                // Null here means the document is gone or failed to decode; onNext drops it once
                // the emitter is disposed.
                emitter.onNext(changedDevice)
            })

            // Observing the doc initially
            var initialDevice: DeviceEntity? = null
            try {
                Log.i(Tag.DB, "getDocument docId: $docId thread ${Thread.currentThread().name}")
                val initialDoc = database.getDocument(docId)
                Log.i(Tag.DB, "getDocument docId: $docId doc: $initialDoc")
                initialDevice = initialDoc
                    ?.toJsonElement()
                    ?.let { jsonSerializer.decodeFromJsonElement<DeviceEntity?>(it) }
            } catch (e: Exception) {
                RLog.e(Tag.DB, "Failed to serialize docId: $docId error: ${e.message}")
            }
            emitter.onNext(initialDevice)

            // Only after this point does disposing the subscription remove the listener through
            // DocChangeCanceller.
            emitter.setDisposable(
                DocChangeCanceller()
            )
        } catch (ex: Throwable) {
            // A failure during registration or setup is passed to the observer's onError through
            // handleReaktiveError instead of escaping subscribe.
            handleReaktiveError(ex, emitter::onError)
        }
    }

    // Forwards events to the observer until it is disposed or terminated
    private class DeviceEmitter(
        private val observer: ObservableObserver<DeviceEntity?>,
    ) : DisposableWrapper(), ObservableEmitter<DeviceEntity?> {

        override fun setDisposable(disposable: Disposable?) {
            set(disposable)
        }

        override fun onNext(value: DeviceEntity?) {
            if (!isDisposed) {
                observer.onNext(value)
            }
        }

        override fun onComplete() {
            doIfNotDisposedAndDispose(observer::onComplete)
        }

        override fun onError(error: Throwable) {
            doIfNotDisposedAndDispose {
                observer.onError(error)
            }
        }

        /**
         * On a terminal event this detaches the held disposable, marks the emitter disposed so
         * later events are dropped, and then delivers the event. It disposes the detached
         * canceller in finally, so the listener is removed even if the observer throws.
         */
        private inline fun doIfNotDisposedAndDispose(block: () -> Unit) {
            if (!isDisposed) {
                val disposable = replace(null)
                try {
                    dispose()
                    block()
                } finally {
                    disposable?.dispose()
                }
            }
        }
    }

    private inner class DocChangeCanceller : AtomicBoolean(), Disposable {
        override val isDisposed: Boolean
            get() = get()

        override fun dispose() {
            // compareAndSet lets only the first dispose call remove the listener, and repeated
            // calls do nothing.
            if (compareAndSet(false, true)) {
                Log.i(Tag.DBChangeListeners, "Cancelling doc change listener: $docId")
                token.get()?.let { database.removeChangeListener(it) }
            }
        }
    }
}
