/*
 * Handles favorites-screen actions by changing the state held in a StateHolder in place and
 * returning a stream of follow-up actions. Start subscribes to the event's live album list, and
 * each emission comes back as AlbumsUpdated. AlbumsUpdated keeps only albums that appear in
 * favorites and sets each one's photo count and cover key. ShareFavorites calls the client, and
 * the single response becomes ShareFavoritesCompleted, which clears loading and sets an info or
 * error message. The other actions set state directly and emit nothing.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.merge
import com.badoo.reaktive.single.asObservable
import com.obvarex.core.E
import com.obvarex.core.StateHolder
import com.obvarex.entity.KeyValueStore
import com.obvarex.entity.Prefs
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.db.AlbumDataSource
import com.obvarex.features.FavoritesHomeAction.AlbumsUpdated
import com.obvarex.features.FavoritesHomeAction.SetEmailForFavorites
import com.obvarex.features.FavoritesHomeAction.ShareFavorites
import com.obvarex.features.FavoritesHomeAction.ShareFavoritesCompleted
import com.obvarex.features.FavoritesHomeAction.ShowAlbum
import com.obvarex.features.FavoritesHomeAction.Start
import org.kodein.di.DI
import org.kodein.di.instance

val favoritesHomeReducer: (StateHolder<FavoritesHomeState>, FavoritesHomeAction, DI) -> Observable<FavoritesHomeAction> = reducer@{ holder, action, di ->
    when (action) {
        Start -> {
            // Without a loaded event there is nothing to observe, so no follow-up actions are
            // emitted.
            val event = holder.state.event ?: return@reducer E.none()
            val albumsDS: AlbumDataSource by di.instance()
            merge(albumsDS.liveAlbums(event).map { AlbumsUpdated(it) })
        }
        is AlbumsUpdated -> {
            val favorites = holder.state.favorites ?: return@reducer E.none()
            // Albums whose id is not a key in favorites are dropped; e.g. favorites {a: [p1, p2]}
            // with albums a and b leaves only a, with photoCount 2 and p1's s3Key as cover.
            holder.state.albums =
                action.albums.filter { favorites.keys.contains(it.id) }
            for (album in holder.state.albums) {
                album.photoCount = favorites[album.id]?.size ?: 0
                // An album whose favorites list is empty gets a null cover key.
                album.defaultCoverPhotoS3Key = favorites[album.id]?.firstOrNull()?.s3Key
            }
            E.none()
        }
        is ShowAlbum -> {
            holder.state.willShowAlbum = action.album
            E.none()
        }
        ShareFavorites -> {
            val profile = holder.state.profile ?: return@reducer E.none()
            val event = holder.state.event ?: return@reducer E.none()
            // Sharing needs profile, event and recipient email; if any is null, loading is left
            // unchanged and nothing is emitted.
            val emailForFavorites = holder.state.emailForFavorites ?: return@reducer E.none()

            val client: Client by di.instance()
            // Stays true until the ShareFavoritesCompleted produced below is reduced.
            holder.state.loading = true

            client.shareFavorites(
                emailForFavorites,
                event.id,
                profile.id
            )
                .asObservable()
                .map {
                    ShareFavoritesCompleted(it)
                }
        }
        is ShareFavoritesCompleted -> {
            val profile = holder.state.profile ?: return@reducer E.none()
            holder.state.loading = false
            // Any result other than Success shows the error message.
            if (action.result is APIResponse.Success) {
                holder.state.showInfo = "Email sent to your photographer (${profile.email})."
            }
            else {
                holder.state.showError = "Failed to share Favorites. Please try again."
            }
            E.none()
        }
        is SetEmailForFavorites -> {
            val keyValueStore: KeyValueStore by di.instance()
            // The email is written under the EmailForFavorites preference key as well as into
            // state.
            keyValueStore.putString(Prefs.EmailForFavorites.key, action.email)
            holder.state.emailForFavorites = action.email
            E.none()
        }
    }
}
