/*
 * Exposes one database document as a stream. Each subscription registers a change listener for
 * docId, emits the current document, and emits it again after every change. The listener token is
 * stored in the shared AtomicReference, so the Disposable installed at the end, or any other
 * holder of that reference, can remove the listener. Documents are decoded as Entity and cast to
 * T. A missing document, or a failed read or decode, emits null instead of ending the stream. The
 * cast to T? is not checked at runtime because of erasure.
 */
package com.obvarex.database

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.ObservableObserver
import com.badoo.reaktive.utils.handleReaktiveError
import com.obvarex.entity.Entity
import com.obvarex.entity.jsonSerializer
import com.obvarex.entity.toJsonElement
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import kotlinx.serialization.json.decodeFromJsonElement
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * [Observable] that emits the current document and then every update of it.
 * The listener token is stored in [token] so it can be removed later.
 */
@Suppress("UNCHECKED_CAST")
class LiveDocObservable<T : Entity>(
    private val database: AppDatabase,
    private val token: AtomicReference<String?>,
    private val docId: String
) : Observable<T?> {

    override fun subscribe(observer: ObservableObserver<T?>) {
        val emitter = LiveDocEmitter(observer)
        // The observer receives the emitter before any database work, so it can dispose early, and
        // any later emissions are then dropped.
        observer.onSubscribe(emitter)
        try {
            // The listener is registered before the first read, so a change made after that read
            // still produces an emission.
            token.set(database.addDocumentChangeListener(docId = docId) {
                Log.i(Tag.DBChangeListeners, "Change received for doc: $it")
                var doc: T? = null
                try {
                    Log.i(Tag.DB, "getDocument docId: $docId thread ${Thread.currentThread().name}")
                    val document = database.getDocument(docId)
                    Log.i(Tag.DB, "getDocument docId: $docId doc: $document")
                    document?.toJsonElement()?.let { element ->
                        doc = jsonSerializer.decodeFromJsonElement<Entity?>(element) as T?
                    }
                } catch (e: Exception) {
                    RLog.e(Tag.DB, "Failed to serialize docId: $docId error: ${e.message}")
                }
                emitter.onNext(doc)
            })

            var doc: T? = null
            try {
                Log.i(Tag.DB, "getDocument docId: $docId thread ${Thread.currentThread().name}")
                val document = database.getDocument(docId)
                Log.i(Tag.DB, "getDocument docId: $docId doc: $document")
                document?.toJsonElement()?.let { element ->
                    doc = jsonSerializer.decodeFromJsonElement<Entity?>(element) as T?
                }
            } catch (e: Exception) {
                RLog.e(Tag.DB, "Failed to serialize docId: $docId error: ${e.message}")
            }

            emitter.onNext(doc)

            emitter.setDisposable(
                object : Disposable, AtomicBoolean() {
                    override val isDisposed: Boolean get() = get()

                    // Removes the change listener only on the first dispose
                    override fun dispose() {
                        // compareAndSet lets only the first of several dispose calls remove the
                        // listener; later calls do nothing.
                        if (compareAndSet(false, true)) {
                            Log.i(Tag.DBChangeListeners, "Cancelling doc change listener: $docId")
                            token.get()?.let { database.removeChangeListener(it) }
                        }
                    }
                }
            )
        } catch (e: Throwable) {
            // Only failures outside the inner catch blocks reach here, such as one thrown while
            // registering the listener. They end the stream through emitter.onError.
            handleReaktiveError(e, emitter::onError)
        }
    }
}
