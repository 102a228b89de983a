/*
 * Wraps an existing reducer so that each action also yields a side block, whose effect is merged
 * with the reducer's own. In every wrapper the inner reducer runs first and may reassign the
 * holder's state. Only then is block called with that same holder and action to build a thunk, so
 * the block sees the reduced state. In the observableFromFunction variants the thunk runs only
 * when the merged observable is subscribed, not during reduction.
 */
package com.obvarex.core

import com.badoo.reaktive.observable.flatMapIterable
import com.badoo.reaktive.observable.mapNotNull
import com.badoo.reaktive.observable.merge
import com.badoo.reaktive.observable.observableFromFunction
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.scheduler.mainScheduler

class HigherOrderReducer {
    companion object {
        /**
         * The thunk returns nothing and is handed to Effect.fireOnMainThreadAndForget, whose
         * effect is merged with the reducer's effect.
         */
        fun <Value, Action, Environment> fireOnMainThreadAndForget(
            reducer: Reducer<Value, Action, Environment>,
            block: (StateHolder<Value>, Action)-> () -> Unit
        ): Reducer<Value, Action, Environment> = { holder: StateHolder<Value>, action: Action, environment: Environment ->
            val effect = reducer(holder, action, environment)
            merge(Effect.fireOnMainThreadAndForget(block(holder, action)), effect)
        }

        /**
         * This works like fireOnMainThreadAndForget but goes through Effect.fireAndForget, and
         * this wrapper applies no main-thread scheduling of its own.
         */
        fun <Value, Action, Environment> fireAndForget(
            reducer: Reducer<Value, Action, Environment>,
            block: (StateHolder<Value>, Action)-> () -> Unit
        ): Reducer<Value, Action, Environment> = { holder: StateHolder<Value>, action: Action, environment: Environment ->
            val effect = reducer(holder, action, environment)
            merge(Effect.fireAndForget(block(holder, action)), effect)
        }

        /**
         * The thunk runs on mainScheduler when subscribed, and mapNotNull drops a null result, so
         * only a non-null action is emitted.
         */
        fun <Value, Action, Environment> fireOnMainThread(
            reducer: Reducer<Value, Action, Environment>,
            block: (StateHolder<Value>, Action)-> () -> Action?
        ): Reducer<Value, Action, Environment> = { holder: StateHolder<Value>, action: Action, environment: Environment ->
            val effect = reducer(holder, action, environment)
            val blockEffect = observableFromFunction(block(holder, action))
                .mapNotNull { it }
                .subscribeOn(mainScheduler)
            merge(blockEffect, effect)
        }

        /**
         * A null result from the thunk emits nothing, as in fireOnMainThread.
         */
        fun <Value, Action, Environment> fire(
            reducer: Reducer<Value, Action, Environment>,
            block: (StateHolder<Value>, Action)-> () -> Action?
        ): Reducer<Value, Action, Environment> = { holder: StateHolder<Value>, action: Action, environment: Environment ->
            val effect = reducer(holder, action, environment)
            val blockEffect = observableFromFunction(block(holder, action))
                .mapNotNull { it }
            merge(blockEffect, effect)
        }

        /**
         * Each element of the returned list is emitted as its own action in list order, and an
         * empty list contributes no actions.
         */
        fun <Value, Action, Environment> fireMultipleParallely(
            reducer: Reducer<Value, Action, Environment>,
            block: (StateHolder<Value>, Action)-> () -> List<Action>
        ): Reducer<Value, Action, Environment> = { holder: StateHolder<Value>, action: Action, environment: Environment ->
            val effect = reducer(holder, action, environment)
            val blockEffect = observableFromFunction(block(holder, action))
                .flatMapIterable { it }
            merge(blockEffect, effect)
        }
    }
}
