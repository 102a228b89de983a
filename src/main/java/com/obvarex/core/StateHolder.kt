/*
 * A mutable box that reducers update by reassigning state.
 */
package com.obvarex.core

class StateHolder<State>(var state: State)
