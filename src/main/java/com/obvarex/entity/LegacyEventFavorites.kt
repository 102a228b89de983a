/*
 * Serializable entity holding favourite photos as strings, serialized under the name
 * LocalEventFavouritesPhotos, with id and sequence defaulting to empty.
 */
package com.obvarex.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Contains Favorites in the outdated data structure
 */
@Serializable
@SerialName("LocalEventFavouritesPhotos")
data class LegacyEventFavorites(
    override val id: String = "",
    override val sequence: String = "",
    val favouritePhotos: List<String>
): Entity() {
    /**
     * Shows only the photo count, not the photo entries themselves.
     */
    override fun toString(): String {
        return "LegacyEventFavorites photos-${favouritePhotos.size}"
    }
}
