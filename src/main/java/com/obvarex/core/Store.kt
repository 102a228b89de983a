/*
 * Holds state in a behavior subject and changes it only by passing actions from a publish subject
 * through the reducer in onAction. Each reduction returns an effect observable whose emitted
 * actions are fed back in. Effect subscriptions are grouped by the uuid of the store that sent the
 * action. A child built by scope forwards its actions to this store, so disposing the child
 * cancels only the effects started for it.
 */
package com.obvarex.core

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.disposable.scope.DisposableScope
import com.badoo.reaktive.disposable.scope.doOnDispose
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.ObservableObserver
import com.badoo.reaktive.observable.doOnAfterDispose
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.subscribe
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import com.badoo.reaktive.subject.publish.PublishSubject
import com.obvarex.log.Log
import com.obvarex.log.Tag

/**
 * The uuid must have at least eight characters, since toString and dispose(uuid) call
 * substring(0..7).
 */
class Store<State, Action> private constructor(
    override val uuid: String,
    initialState: State,
    private val reducer: (StateHolder<State>, Action, Any) -> Observable<Action>,
    private val environment: Any,
    private val parentStore: DisposableByUUIDStore? = null
): Observable<State>, DisposableScope by DisposableScope(), DisposableByUUIDStore {

    private var parentDisposable: Disposable? = null
    private val subject = BehaviorSubject(initialState)
    private val actions = PublishSubject<StoreAction<Action>>()
    // Effect subscriptions, keyed by the uuid of the store that sent the action
    private val effectDisposables: MutableMap<String, MutableList<Disposable>> = mutableMapOf()

    init {
        Log.i(Tag.ALLOCATIONS, "Store created: $this.")
        // The subscription is tied to this scope, so disposing the store stops action handling.
        actions.subscribe(onNext = ::onAction).scope()
        // The parent first cancels effects it started for this uuid, then this store's own effects
        // are cancelled, then the parent-state feed of a scoped store.
        doOnDispose {
            parentStore?.dispose(uuid)
            effectDisposables.values.forEach { list -> list.forEach { it.dispose() } }
            effectDisposables.clear()
            parentDisposable?.dispose()
            parentDisposable = null
            Log.i(Tag.ALLOCATIONS, "Store disposed: $this.")
        }
    }

    internal val state: State
        get() = subject.value

    override fun subscribe(observer: ObservableObserver<State>) {
        subject.subscribe(observer)
    }

    fun send(action: Action) {
        actions.onNext(StoreAction(uuid, action))
    }

    /**
     * Keeps the uuid of the action that produced the effect, so re-sent effect actions stay
     * grouped under the store that first sent them.
     */
    private fun send(uuid: String, action: Action) {
        actions.onNext(StoreAction(uuid, action))
    }

    private fun onAction(storeAction: StoreAction<Action>) {
        // Each action gets a fresh holder seeded with the current state. The reducer may replace
        // holder.state, and the result is emitted even if it is unchanged.
        val stateHolder = StateHolder(state)
        val effect = reducer(stateHolder, storeAction.action, environment)
        subject.onNext(stateHolder.state)

        // Runs the effect on the IO scheduler and re-sends each action it emits under the original
        // sender's uuid.
        val effectDisposable = effect
            .subscribeOn(ioScheduler)
            .doOnAfterDispose { Log.i(Tag.ALLOCATIONS, "effect disposed for action: ${storeAction.action}") }
            .subscribe(onNext = { action -> send(storeAction.uuid, action) })

        // Appends to the sender's list or starts a new one. Entries leave the map only through
        // dispose(uuid) or store disposal.
        effectDisposables[storeAction.uuid]?.also {
            it.add(effectDisposable)
        } ?: run {
            effectDisposables[storeAction.uuid] = mutableListOf(effectDisposable)
        }
    }

    fun <LocalState, LocalAction> scope(
        toLocalState: (State) -> LocalState,
        toGlobalAction: (LocalAction) -> Action
    ): Store<LocalState, LocalAction> {
        val localUuid = com.obvarex.core.uuid()
        // The child's reducer maps each local action to a global one and sends it to this store
        // tagged with the child's uuid. It then sets the child's state to toLocalState of this
        // store's current state and returns no effect.
        val localStore = Store<LocalState, LocalAction>(
            uuid = localUuid,
            initialState = toLocalState(state),
            reducer = { localStateHolder, localAction, _ ->
                send(localUuid, toGlobalAction(localAction))
                localStateHolder.state = toLocalState(state)
                E.none()
            },
            environment = environment,
            parentStore = this,
        )

        // Every state this store emits is also mapped by toLocalState and pushed into the child.
        // This feed is disposed together with the child.
        localStore.parentDisposable = map(toLocalState)
            .doOnAfterDispose { Log.i(Tag.ALLOCATIONS, "Local Store disposed.") }
            .subscribe(onNext = localStore.subject::onNext)

        return localStore
    }

    /**
     * Cancels and forgets all effect subscriptions recorded for actions sent by the given uuid. An
     * unknown uuid only logs a null count.
     */
    override fun dispose(uuid: String) {
        Log.i(
            Tag.ALLOCATIONS,
            "Disposing uuid: ${uuid.substring(0..7)}. " +
                "Disposable count: ${effectDisposables[uuid]?.size} in store $this",
        )
        effectDisposables[uuid]?.forEach { it.dispose() }
        effectDisposables.remove(uuid)
    }

    override fun toString(): String {
        return "[store-${uuid.substring(0..7)} (parent-${parentStore?.uuid?.substring(0..7)}) ($state)]"
    }

    companion object {
        /**
         * Wraps the typed reducer so the environment can be stored as Any and cast back on each
         * call.
         */
        fun <State, Action, Environment> create(
            initialState: State,
            reducer: (StateHolder<State>, Action, Environment) -> Observable<Action>,
            environment: Environment
        ) = Store(
            uuid = uuid(),
            initialState = initialState,
            reducer = { stateHolder: StateHolder<State>, action: Action, environment: Any ->
                reducer(stateHolder, action, environment as Environment)
            },
            environment = environment as Any,
        )
    }
}
