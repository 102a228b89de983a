/*
 * Streams one database document, decoded with a serializer the caller supplies. Each subscription
 * registers a change listener for docId, emits the document as it is now, and emits it again after
 * every change. The listener token is stored in the shared AtomicReference and read back by the
 * Disposable set on the emitter, which removes the listener. Reading and decoding are guarded
 * separately. A missing document, a failed read or a failed decode each emit null instead of
 * ending the stream.
 */
package com.obvarex.database

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.disposable.DisposableWrapper
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.ObservableEmitter
import com.badoo.reaktive.observable.ObservableObserver
import com.badoo.reaktive.utils.handleReaktiveError
import com.obvarex.entity.Entity
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement

class SerializerLiveDocObservable<T : Entity>(
    val database: AppDatabase,
    val ref: AtomicReference<String?>,
    val docId: String,
    val serializer: KSerializer<T?>,
) : Observable<T?> {
    override fun subscribe(observer: ObservableObserver<T?>) {
        // This local emitter drops values once disposed. On completion or error it disposes itself
        // before notifying the observer, then releases the upstream Disposable, even if the
        // observer throws.
        val emitter = object : DisposableWrapper(), ObservableEmitter<T?> {
            override fun setDisposable(disposable: Disposable?) {
                set(disposable)
            }

            override fun onNext(value: T?) {
                if (!isDisposed) {
                    observer.onNext(value)
                }
            }

            override fun onComplete() {
                doIfNotDisposedAndDispose {
                    observer.onComplete()
                }
            }

            override fun onError(error: Throwable) {
                doIfNotDisposedAndDispose {
                    observer.onError(error)
                }
            }

            private inline fun doIfNotDisposedAndDispose(block: () -> Unit) {
                if (!isDisposed) {
                    // Taking the disposable out before dispose() means it is released only after
                    // the observer's terminal callback.
                    val disposable: Disposable? = replace(null)
                    try {
                        dispose()
                        block()
                    } finally {
                        disposable?.dispose()
                    }
                }
            }
        }
        // Handing the emitter over first lets the observer dispose before any listener is
        // registered.
        observer.onSubscribe(emitter)
        try {
            // Re-read and emit the document on every change
            ref.set(
                database.addDocumentChangeListener(docId) { change ->
                    Log.i(Tag.DBChangeListeners, "Change received for doc: " + change)
                    // dbDoc is null when getDocument returns null or throws.
                    val dbDoc = try {
                        Log.i(
                            Tag.DB,
                            "getDocument docId: " + docId + " thread " + Thread.currentThread().name
                        )
                        val doc = database.getDocument(docId)
                        Log.i(Tag.DB, "getDocument docId: " + docId + " doc: " + doc)
                        doc
                    } catch (e: Exception) {
                        RLog.e(Tag.DB, "Failed to serialize docId: " + docId + " error: " + e.message)
                        null
                    }

                    // Decoding runs only for a document that was read. If toJsonElement returns
                    // null or the decode throws, the value stays null. For example, if getDocument
                    // returns null after a change, the observer receives null.
                    val sortedAndFiltered: T? = dbDoc?.let { doc ->
                        try {
                            val json: JsonElement? = doc.toJsonElement()
                            json?.let {
                                val res = jsonSerializer.decodeFromJsonElement(
                                    serializer, it
                                )
                                res
                            }
                        } catch (e: Exception) {
                            RLog.e(Tag.DB, "Failed to serialize docId: " + docId + " error: " + e.message)
                            null
                        }

                    }
                    // Null is passed on as a normal value, not as an error, so the stream keeps
                    // running after a failed read or decode.
                    emitter.onNext(
                        sortedAndFiltered
                    )
                }
            )
            // Emit the current state of the document right away
            val docStart = try {
                // The initial read repeats the listener's read-then-decode steps, with the same
                // null fallbacks.
                Log.i(
                    Tag.DB,
                    "getDocument docId: " + docId + " thread " + Thread.currentThread().name
                )
                val doc = database.getDocument(docId)
                Log.i(Tag.DB, "getDocument docId: " + docId + " doc: " + doc)
                doc
            } catch (e: Exception) {
                RLog.e(Tag.DB, "Failed to serialize docId: " + docId + " error: " + e.message)
                null
            }
            val sortedAndFiltered2: T? = docStart?.let { doc ->
                try {
                    val json = doc.toJsonElement()
                    json?.let {
                        val res = jsonSerializer.decodeFromJsonElement(
                            serializer, it
                        )
                        res
                    }
                } catch (e: Exception) {
                    RLog.e(Tag.DB, "Failed to serialize docId: " + docId + " error: " + e.message)
                    null
                }
            }
            // This value is emitted synchronously within subscribe, after the listener is
            // registered.
            emitter.onNext(
                sortedAndFiltered2
            )
            // This Disposable is installed last. Disposing the emitter, whether directly or
            // through onComplete or onError, runs this block and removes the listener whose token
            // ref holds.
            emitter.setDisposable(Disposable {
                Log.i(Tag.DBChangeListeners, "Cancelling doc change listener: " + docId)
                database.removeChangeListener(ref.get() as String)
            })
        } catch (e: Throwable) {
            // Throwables that escape the inner catches, such as one from
            // addDocumentChangeListener, end the stream through onError.
            handleReaktiveError(e, emitter::onError)
        }
    }
}
