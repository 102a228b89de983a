package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.observableFromFunction
import com.obvarex.core.E
import com.obvarex.core.StateHolder
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.Prefs
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * List of settings items when the user is not logged in.
 */
internal var obvarexLoggedOutItems: List<SettingsItem> = listOf(
    SettingsItem.LOGIN,
    SettingsItem.SETTING_SLIDESHOW,
    SettingsItem.TELL_FRIEND,
    SettingsItem.TNC,
    SettingsItem.PRIVACY,

    )

/**
 * List of settings items when the user is logged in.
 */
internal var obvarexLoggedInItems: List<SettingsItem> = listOf(
    SettingsItem.PROFILE,
    SettingsItem.WATERMARK,
    SettingsItem.SETTING_SLIDESHOW,
    SettingsItem.TELL_FRIEND,
    SettingsItem.TNC,
    SettingsItem.PRIVACY,
    SettingsItem.LOGOUT
)

/**
 * Index-aligned with intervalTexts: index 1 means 4 seconds and displays "4 Seconds"; both arrays
 * must keep the same length and order.
 */
val slideShowIntervalValues = arrayOf(2, 4, 6, 8)
internal val intervalTexts = arrayOf("2 Seconds", "4 Seconds", "6 Seconds", "8 Seconds")

/**
 * Reducer function for handling actions in the Settings feature.
 *
 * @param holder The state holder containing the SettingsState.
 * @param action The action to be processed.
 * @param di The dependency injection instance.
 * @return An observable emitting the resulting SettingsAction.
 */
val settingsReducer: (StateHolder<SettingsState>, SettingsAction, DI) -> Observable<SettingsAction> =
    { holder, action, di ->
        when (action) {

            is SettingsAction.UpdateWatermarkOnOffSwitch -> {
                // Resolved lazily through the delegate, so the store is fetched only when this
                // branch runs.
                val keyValueStore: KeyValueStore by di.instance()
                // The store write runs only when the observable is subscribed; the
                // WatermarkUpdated action follows only after putBoolean returns.
                observableFromFunction {
                    keyValueStore.putBoolean(
                        Prefs.WatermarkOn.key,
                        action.isOn
                    )
                }.map { SettingsAction.WatermarkUpdated(action.isOn) }
            }

            is SettingsAction.UpdateSlideShowIndex -> {
                // The index is persisted through setTimeIntervalSetting before
                // SlideShowIndexUpdated reaches the state.
                observableFromFunction {
                    setTimeIntervalSetting(di, action.index)
                }.map { SettingsAction.SlideShowIndexUpdated(action.index) }
            }

            is SettingsAction.WatermarkUpdated -> {
                // Result actions mutate the held state in place and emit nothing further, which
                // ends the action chain.
                holder.state.isWatermarkOn = action.isOn
                E.none()
            }

            is SettingsAction.SlideShowIndexUpdated -> {
                holder.state.slideShowIndex = action.index
                E.none()
            }
        }
    }

private fun setTimeIntervalSetting(di: DI, index: Int) {

    // An out-of-range index is dropped without writing, yet the caller still emits
    // SlideShowIndexUpdated with that index, so the state can hold a value that was never stored.
    if (index >= 0 && index < slideShowIntervalValues.size) {
        val keyValueStore: KeyValueStore by di.instance()
        keyValueStore.putInt(Prefs.SlideShowIntervalIndex.key, index)
    }
}
