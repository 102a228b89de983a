/*
 * Wraps a suspend block as a Reaktive Single. Each subscription hands the observer a one-shot
 * emitter, then launches the block in GlobalScope on mainContext and stores the coroutine's Job in
 * that emitter as its Disposable. Disposing the subscription cancels the coroutine. That
 * cancellation is only logged, never delivered.
 */
package com.obvarex.api

import com.badoo.reaktive.coroutinesinterop.asDisposable
import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.disposable.DisposableWrapper
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.SingleEmitter
import com.badoo.reaktive.single.SingleObserver
import com.badoo.reaktive.utils.handleReaktiveError
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Runs the block on the given context; failures are logged and reported as a null success.
class APIClientSingleFromCoroutineUnsafe<T>(
    private val mainContext: CoroutineContext,
    private val block: suspend CoroutineScope.() -> T?
) : Single<T?> {
    override fun subscribe(observer: SingleObserver<T?>) {
        // After the first terminal signal the emitter is disposed, so any later onSuccess or
        // onError is dropped.
        val emitter = object : DisposableWrapper(), SingleEmitter<T?> {

            override fun setDisposable(disposable: Disposable?) {
                set(disposable)
            }

            override fun onSuccess(t: T?) {
                doIfNotDisposedAndDispose {
                    observer.onSuccess(t)
                }
            }

            override fun onError(error: Throwable) {
                doIfNotDisposedAndDispose {
                    observer.onError(error)
                }
            }

            // The held Job is detached before dispose(), so the observer callback runs before the
            // coroutine delivering it is cancelled. The finally block still disposes the Job if
            // the callback throws.
            private inline fun doIfNotDisposedAndDispose(block: () -> Unit) {
                if (!isDisposed) {
                    val oldDisposable = replace(null)
                    try {
                        dispose()
                        block()
                    } finally {
                        oldDisposable?.dispose()
                    }
                }
            }
        }

        observer.onSubscribe(emitter)
        try {
            emitter.setDisposable(GlobalScope.launch(mainContext) {
                try {
                    if (Thread.currentThread().name != "main") {
                    }
                    // A null returned by block arrives as an ordinary success, the same value that
                    // signals a failure below.
                    emitter.onSuccess(block())
                } catch (ex: CancellationException) {
                    Log.i(Tag.API, "singleFromCoroutineUnsafe cancelled.")
                } catch (exception: Throwable) {
                    RLog.e(Tag.API, "client error: ${exception.message}.")
                    exception.printStackTrace()
                    // Block failures become onSuccess(null), so the observer's onError never sees
                    // them.
                    emitter.onSuccess(null)
                }
            }.asDisposable())
        } catch (e: Throwable) {
            // Only exceptions thrown while launching or attaching the Job reach onError.
            handleReaktiveError(e, emitter::onError)
        }
    }
}
