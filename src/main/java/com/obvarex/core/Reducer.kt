package com.obvarex.core

import com.badoo.reaktive.observable.Observable

/**
 * Reducers mutate state through the holder and return follow-up actions as an Observable.
 */
typealias Reducer<State, Action, Environment> = (StateHolder<State>, Action, Environment) -> Observable<Action>
