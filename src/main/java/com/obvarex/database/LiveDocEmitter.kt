/*
 * Forwards values and terminal signals to one observer, checking for disposal before each call. It
 * also owns an upstream Disposable, which is set through setDisposable.
 */
package com.obvarex.database

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.disposable.DisposableWrapper
import com.badoo.reaktive.observable.ObservableEmitter
import com.badoo.reaktive.observable.ObservableObserver

class LiveDocEmitter<T>(
    val observer: ObservableObserver<T>,
) : DisposableWrapper(), ObservableEmitter<T> {
    override fun setDisposable(disposable: Disposable?) {
        set(disposable)
    }

    override fun onNext(value: T) {
        // Values that arrive after disposal are dropped silently.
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

    // Detaches the current disposable, disposes this emitter, then runs the terminal callback
    private inline fun doIfNotDisposedAndDispose(block: () -> Unit) {
        if (!isDisposed) {
            // Taking the disposable out first stops dispose() on this wrapper from releasing it
            // before the observer hears the terminal signal.
            val disposable: Disposable? = replace(null)
            try {
                dispose()
                block()
            } finally {
                // This runs even if the observer callback throws.
                disposable?.dispose()
            }
        }
    }
}
