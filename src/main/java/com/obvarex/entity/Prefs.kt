/*
 * Enum of preference keys, where each constant holds its storage key string.
 */
package com.obvarex.entity

enum class Prefs(val key: String) {
    WatermarkOn("in.obvarex.settings.watermark.on"),
    SlideShowIntervalIndex("in.obvarex.settings.slideshow.index"),
    EmailForFavorites("in.obvarex.settings.email.favorites"),
    /**
     * Unlike the other keys, this one lacks the in.obvarex namespace.
     */
    FaceIdPrefix("face_"),
    FaceLastSearchedPrefix("in.obvarex.face_lastsearched_"),
    FavoritesMigrated("in.obvarex.favs_migrated"),
    MissingEventAlertShown("in.obvarex.missingevents_alert_shown")
}
