/*
 * Holds the type names for entities as string constants.
 */
package com.obvarex.entity

/**
 * Uses const vals rather than an enum, so each value is a compile-time String that can appear in
 * when branches or annotations.
 */
object EntityType {
    const val event = "Event"
    const val album = "Album"
    const val photo = "Photo"
    const val profile = "Profile"
    const val post = "Post"
    const val journey = "Journey"
    const val watermark = "Watermark"
    const val videoLink = "VideoLink"
    const val permission = "Permission"
    const val device = "Device"
    const val push = "Push"
    const val localEventFaces = "EventFaces"
    const val purchase = "Purchase"
    const val pack = "Package"
    const val whitelabel = "Whitelabel"
    const val user = "User"
    const val legacyLocalEventFavorites = "LocalEventFavouritesPhotos"
}
