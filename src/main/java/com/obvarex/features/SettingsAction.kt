/*
 * Sealed settings actions, each update request paired with an Updated counterpart carrying the
 * same value type.
 */
package com.obvarex.features

sealed class SettingsAction {
    data class UpdateWatermarkOnOffSwitch(val isOn: Boolean) : SettingsAction()
    data class WatermarkUpdated(val isOn: Boolean) : SettingsAction()
    data class UpdateSlideShowIndex(val index: Int) : SettingsAction()
    data class SlideShowIndexUpdated(val index: Int) : SettingsAction()
}
