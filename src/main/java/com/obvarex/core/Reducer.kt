package com.obvarex.core

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.merge

/**
 * Reducers mutate state through the holder and return follow-up actions as an Observable.
 */
typealias Reducer<State, Action, Environment> = (StateHolder<State>, Action, Environment) -> Observable<Action>

/**
 * Runs every reducer on the same state and action, merging their effects.
 */
fun <State, Action, Environment> combine(vararg reducers: Reducer<State, Action, Environment>): Reducer<State, Action, Environment> =
    { holder, action, environment -> merge(*reducers.map { it(holder, action, environment) }.toTypedArray()) }
