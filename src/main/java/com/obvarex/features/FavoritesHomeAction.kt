/*
 * A sealed set of favorites home actions, so a when over them can be exhaustive. Start and
 * ShareFavorites carry no data, while the others wrap an album list, a chosen album, an email or a
 * share's APIResponse.
 */
package com.obvarex.features

import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.client.APIResponse

sealed class FavoritesHomeAction {
    object Start : FavoritesHomeAction()
    data class AlbumsUpdated(val albums: List<AlbumEntity>) : FavoritesHomeAction()
    data class ShowAlbum(val album: AlbumEntity) : FavoritesHomeAction()
    object ShareFavorites : FavoritesHomeAction()
    data class ShareFavoritesCompleted(val result: APIResponse<Boolean>) : FavoritesHomeAction()
    data class SetEmailForFavorites(val email: String) : FavoritesHomeAction()
}
