/*
 * Holds the settings screen's state. The auth state, app flag and admin flag choose which rows
 * appear, and the watermark and slideshow fields are mutable so a reducer can set them in place.
 */
package com.obvarex.features

import com.obvarex.entity.AuthState
import com.obvarex.entity.isLoggedIn
import com.obvarex.entity.userName

data class SettingsState(
    val isObvarexApp: Boolean,
    val authState: AuthState,
    val isUserAdmin: Boolean,
    var isWatermarkOn: Boolean,
    var slideShowIndex: Int) {
    /**
     * Falls back to an empty string when userName gives null, so this field is never null.
     */
    val loggedInUserName: String = authState.userName() ?: ""
    val slideShowIntervalTexts = intervalTexts
    /**
     * Computed once at construction, so an index outside 0..3 throws here, and later writes to
     * slideShowIndex leave this string unchanged.
     */
    val slideShowIndexString: String = intervalTexts[slideShowIndex]
    val items: List<SettingsItem>
        get() {
            // Recomputed on every read; only the Obvarex app shows terms, privacy and
            // tell-a-friend, and outside it watermark needs an admin.
            return if (authState.isLoggedIn()) {
                if (isObvarexApp) {
                    obvarexLoggedInItems
                } else {
                    if (isUserAdmin) {
                        listOf(
                            SettingsItem.PROFILE,
                            SettingsItem.WATERMARK,
                            SettingsItem.SETTING_SLIDESHOW,
                            SettingsItem.LOGOUT
                        )
                    } else {
                        // Example: a logged-in non-admin outside Obvarex gets three rows: profile,
                        // slideshow and logout.
                        listOf(
                            SettingsItem.PROFILE,
                            SettingsItem.SETTING_SLIDESHOW,
                            SettingsItem.LOGOUT
                        )
                    }
                }
            } else {
                if (isObvarexApp) {
                    obvarexLoggedOutItems
                } else {
                    listOf(
                        SettingsItem.LOGIN,
                        SettingsItem.SETTING_SLIDESHOW
                    )
                }
            }
        }

    /**
     * Returns a fixed label, so logs never show the user name or other fields.
     */
    override fun toString(): String {
        return "SettingsState"
    }

}
