/*
 * Checks the Store's reducer composition: a feature reducer is lifted into App's state with
 * pullback, given a derived environment, and combined with an app-level reducer, and a scoped
 * store is driven as well. Reducers change holder.state and return an effect observable, and its
 * actions are sent back through the same reducer. Because an effect's action can land after send
 * returns, the tests read state through awaitState.
 */
package com.obvarex.core

import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.observable.subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    data class Feature(val count: Int = 0, val log: List<String> = emptyList())
    class App(var feature: Feature = Feature(), var launches: Int = 0) {
        override fun toString() = "App($feature, $launches)"
    }

    sealed class FeatureAction {
        object Tap : FeatureAction()
        object Tapped : FeatureAction()
    }

    sealed class AppAction {
        object Launch : AppAction()
        data class Feature(val action: FeatureAction) : AppAction()
    }

    /**
     * Tap adds 1 to count and returns an effect that emits Tapped; Tapped appends the environment
     * to log with no further effect, so a log entry proves the effect ran.
     */
    private val featureReducer: Reducer<Feature, FeatureAction, String> = { holder, action, env ->
        when (action) {
            FeatureAction.Tap -> {
                holder.state = holder.state.copy(count = holder.state.count + 1)
                observableOf(FeatureAction.Tapped)
            }
            FeatureAction.Tapped -> {
                holder.state = holder.state.copy(log = holder.state.log + env)
                E.none()
            }
        }
    }

    /**
     * The mapper lets only AppAction.Feature through to the feature (Launch maps to null) and
     * wraps Tapped back up; the environment "env" becomes "env-feature".
     */
    private val appReducer = combine<App, AppAction, String>(
        pullback(
            featureReducer,
            App::feature,
            object : ActionMapper<AppAction, FeatureAction> {
                override fun local(globalAction: AppAction) = (globalAction as? AppAction.Feature)?.action
                override fun global(localAction: FeatureAction) = AppAction.Feature(localAction)
            },
            { env: String -> "$env-feature" }
        ),
        { holder, action, _ ->
            if (action == AppAction.Launch) holder.state = App(holder.state.feature, holder.state.launches + 1)
            E.none()
        }
    )

    /**
     * Polls every 10 ms for up to 5 s; on timeout it returns the last state anyway, so the
     * assertions report what was actually reached.
     */
    private fun <S> Store<S, *>.awaitState(check: (S) -> Boolean): S {
        var last: S? = null
        val disposable = subscribe(onNext = { last = it })
        val deadline = System.currentTimeMillis() + 5000
        while (last?.let(check) != true && System.currentTimeMillis() < deadline) Thread.sleep(10)
        disposable.dispose()
        return last!!
    }

    @Test
    fun featureActionReachesItsSliceAndItsEffectFollows() {
        val store = Store.create(App(), appReducer, "env")
        store.send(AppAction.Feature(FeatureAction.Tap))
        store.send(AppAction.Launch)

        // A non-empty log means Tapped was reduced; count 1 and launches 1 show that both sends
        // took effect.
        val state = store.awaitState { it.feature.log.isNotEmpty() }
        assertEquals(Feature(1, listOf("env-feature")), state.feature)
        assertEquals(1, state.launches)
    }

    @Test
    fun scopedStoreSendsThroughTheParentAndSeesItsState() {
        val store = Store.create(App(), appReducer, "env")
        // The scoped store reads the feature slice and wraps its actions as AppAction.Feature, so
        // Tap runs through the parent's appReducer.
        val scoped = store.scope<Feature, FeatureAction>({ it.feature }, { AppAction.Feature(it) })
        scoped.send(FeatureAction.Tap)

        assertEquals(Feature(1, listOf("env-feature")), scoped.awaitState { it.log.isNotEmpty() })
        assertEquals(1, store.awaitState { true }.feature.count)
    }
}
