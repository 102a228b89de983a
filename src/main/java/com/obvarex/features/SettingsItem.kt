/*
 * Entries of a settings menu; declaration order fixes each ordinal.
 */
package com.obvarex.features

enum class SettingsItem {
    PROFILE,
    WATERMARK,
    SETTING_SLIDESHOW,
    TELL_FRIEND,
    FAQ,
    TNC,
    PRIVACY,
    LOGOUT,
    LOGIN
}
