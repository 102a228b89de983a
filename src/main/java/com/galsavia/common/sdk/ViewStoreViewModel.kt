/*
 * Keeps a ViewStore across lifecycle changes and mirrors its states into LiveData for an owner to
 * render. setViewStoreProvider must be called first, and it also builds a store. onResume
 * subscribes in a fresh scope, and onPause disposes that scope. Disposing that subscription also
 * disposes the store and clears it, so the next onResume rebuilds the store from the provider.
 * isFirstUpdate is reset on each rebuild.
 */
package com.galsavia.common.sdk

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.badoo.reaktive.disposable.scope.DisposableScope
import com.badoo.reaktive.observable.doOnAfterDispose
import com.obvarex.core.ViewStore
import com.obvarex.log.Log
import com.obvarex.log.RLog
import com.obvarex.log.Tag

class ViewStoreViewModel<State, Action> : ViewModel() {
    private var isFirstUpdate = true
    private var viewStore: ViewStore<State, Action>? = null
    private var startStopScope: DisposableScope? = null
    private lateinit var viewStoreProvider: () -> ViewStore<State, Action>
    val isViewStoreValid: Boolean
        get() = (viewStore != null)
    private val state: MutableLiveData<State> by lazy {
        MutableLiveData<State>(null)
    }

    /**
     * With no store, for example between onPause and onResume, the call is logged as an error and
     * a no-op lambda is returned, so those actions are dropped.
     */
    val send: (Action) -> Unit
        get() {
            return if (viewStore != null) {
                viewStore!!.send
            } else {
                RLog.e(Tag.UI, "send called when viewstore was null");
                { _: Action -> }
            }
        }

    fun setViewStoreProvider(viewStoreProvider: () -> ViewStore<State, Action>) {
        this.viewStoreProvider = viewStoreProvider
        this.viewStore = this.viewStoreProvider.invoke()
        isFirstUpdate = true
    }

    fun onResume() {
        if (viewStore == null) {
            // viewStoreProvider is lateinit, so reaching here before setViewStoreProvider throws.
            viewStore = viewStoreProvider.invoke()
            isFirstUpdate = true
        }
        startStopScope = DisposableScope().apply {
            viewStore!!.doOnAfterDispose {
                Log.i(Tag.ALLOCATIONS, "ViewStoreViewModel disposed.")
                viewStore?.dispose()
                viewStore = null
            }

                .subscribeScoped(onNext = {
                    state.value = it
                    Log.i(Tag.ViewState, "$it")
                })
        }
    }

    fun onPause() {
        startStopScope?.dispose()
    }

    fun observeState(
        owner: LifecycleOwner,
        render: (State, isFirstUpdate: Boolean) -> Unit
    ) {
        state.observe(owner, object : Observer<State> {
            override fun onChanged(state: State?) {
                state.let {
                    if (state != null) {
                        // Only the first non-null state after a store is built is rendered with
                        // true; null states are skipped and leave the flag unchanged.
                        render(state, isFirstUpdate)
                        isFirstUpdate = false
                    }
                }
            }
        })
    }
}
