/*
 * Lifts a reducer over one property of a global state to the whole state, and actions that
 * actionMapper.local maps to null yield Effect.none().
 */
package com.obvarex.core

import com.badoo.reaktive.observable.map
import kotlin.reflect.KMutableProperty1

fun <LocalState, GlobalState, LocalAction, GlobalAction, LocalEnvironment, GlobalEnvironment> pullback(
    reducer: Reducer<LocalState, LocalAction, LocalEnvironment>,
    state: KMutableProperty1<GlobalState, LocalState>,
    actionMapper: ActionMapper<GlobalAction, LocalAction>,
    environment: (GlobalEnvironment) -> LocalEnvironment): Reducer<GlobalState, GlobalAction, GlobalEnvironment> {
    return { globalState: StateHolder<GlobalState>, globalAction: GlobalAction, globalEnv: GlobalEnvironment ->
        val value = actionMapper.local(globalAction)
        if (value != null) {
            val holder = StateHolder(state.get(globalState.state))
            val localEffect = reducer(holder, value, environment(globalEnv))
            // The write-back happens once the local reducer returns, so reassignments of
            // holder.state made later, such as from effects, never reach globalState.
            state.set(globalState.state, holder.state)
            localEffect.map { actionMapper.global(it) }
        } else
            Effect.none()
    }
}
