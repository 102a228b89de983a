/*
 * Wraps any reducer, whatever its types, via fireAndForget so each action it receives is logged at
 * info level under Tag.ARCH, emitting no action.
 */
package com.obvarex.features.higherorderreducers

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.HigherOrderReducer
import com.obvarex.core.StateHolder
import com.obvarex.log.Log
import com.obvarex.log.Tag

fun <Value, Action, Environment> logging(
    reducer: (StateHolder<Value>, Action, Environment) -> Observable<Action>
): (StateHolder<Value>, Action, Environment) -> Observable<Action> =
    HigherOrderReducer.fireAndForget(reducer) { _, action ->
        {
            Log.i(Tag.ARCH, "Action: $action")
        }
    }
