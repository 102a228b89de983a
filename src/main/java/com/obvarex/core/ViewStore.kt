/*
 * Adapts a Store for the UI. Distinct store states are moved to the main scheduler and republished
 * through a publish subject. Disposing the view store also disposes the wrapped store.
 */
package com.obvarex.core

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.disposable.scope.DisposableScope
import com.badoo.reaktive.disposable.scope.doOnDispose
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.ObservableObserver
import com.badoo.reaktive.observable.distinctUntilChanged
import com.badoo.reaktive.observable.observeOn
import com.badoo.reaktive.scheduler.mainScheduler
import com.badoo.reaktive.subject.publish.PublishSubject
import com.obvarex.log.Log
import com.obvarex.log.Tag

class ViewStore<State, Action>(
    private val store: Store<State, Action>
): Observable<State>, DisposableScope by DisposableScope() {

    /**
     * A publish subject does not replay, so subscribers see only states forwarded after they
     * subscribe.
     */
    private val subject = PublishSubject<State>()
    private var disposable: Disposable? = null

    init {
        // Forward distinct store states to subscribers on the main thread
        disposable = store
            .distinctUntilChanged()
            .observeOn(mainScheduler)
            .subscribeScoped(onNext = { subject.onNext(it) })

        doOnDispose {
            Log.i(Tag.ALLOCATIONS, "ViewStore disposed.")
            disposable?.dispose()
            disposable = null
            // The view store owns the wrapped store, so a scoped store also has its parent cancel
            // the effects started for it.
            store.dispose()
        }
    }

    /**
     * Forwards to the store's public send, so actions are tagged with that store's own uuid.
     */
    val send: (Action) -> Unit = store::send

    override fun subscribe(observer: ObservableObserver<State>) {
        subject.subscribe(observer)
    }

}
