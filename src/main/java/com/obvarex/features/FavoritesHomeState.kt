/*
 * Mutable screen state that favoritesHomeReducer reads and writes in place; only profile is fixed
 * at construction.
 */
package com.obvarex.features

import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.EventEntity
import com.obvarex.entity.PhotoEntity
import com.obvarex.entity.ProfileEntity

data class FavoritesHomeState(
    var showInfo: String?,
    var showError: String?,
    var loading: Boolean,
    var event: EventEntity?,
    var favorites: Map<String, List<PhotoEntity>>?,
    var willShowAlbum: AlbumEntity?,
    var albums: List<AlbumEntity>,
    var emailForFavorites: String?,
    val profile: ProfileEntity?
) {
    /**
     * Reports only the number of favorited albums, 0 when favorites is null.
     */
    override fun toString(): String {
        return "FavoritesHomeState: favorites-${favorites?.size ?: 0}"
    }
}
