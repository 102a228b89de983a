/*
 * Wraps the app reducer with fireMultipleParallely, mapping each incoming action to a list of
 * follow-up actions. A successful migration, a successful favorite toggle and setting the
 * favorites email each request FetchFavorites. A FavoritesUpdated event, only while the Favorites
 * grid is shown, pushes the stored albums to the favorites home and the visible album's favorite
 * photos to the album view. Every other action yields an empty list.
 */
package com.obvarex.features.higherorderreducers

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.HigherOrderReducer
import com.obvarex.core.StateHolder
import com.obvarex.entity.client.APIResponse
import com.obvarex.features.AlbumPhotosAction
import com.obvarex.features.AppAction
import com.obvarex.features.AppState
import com.obvarex.features.EventHomeAction
import com.obvarex.features.FavoritesHomeAction
import com.obvarex.features.PhotoGridContent
import com.obvarex.features.global.GlobalAction
import org.kodein.di.DI

fun favoritesSideEffects(
    reducer: (StateHolder<AppState>, AppAction, DI) -> Observable<AppAction>
): (StateHolder<AppState>, AppAction, DI) -> Observable<AppAction> =
    HigherOrderReducer.fireMultipleParallely(reducer) { stateHolder, action ->

        val actions: List<AppAction> = when (action) {
            is AppAction.Global ->
                when (action.value) {
                    is GlobalAction.OnMigrationComplete ->
                        if (action.value.success) listOf(AppAction.EventHome(EventHomeAction.FetchFavorites))
                        else emptyList()

                    else -> emptyList()
                }

            is AppAction.AlbumPhotos ->
                // Only refresh home favorites if the toggle action was actually successful.
                if (action.value is AlbumPhotosAction.ToggleFavoriteCompleted) {
                    // Any non-Success result falls to the else branch and emits nothing.
                    when (action.value.result) {
                        is APIResponse.Success -> listOf(AppAction.EventHome(EventHomeAction.FetchFavorites))
                        else -> emptyList()
                    }
                } else emptyList()

            is AppAction.EventHome ->
                when (action.value) {
                    is EventHomeAction.FavoritesUpdated -> {
                        // While another grid is shown no follow-ups are sent, so the favorites
                        // views are left as they are.
                        if (stateHolder.state.photoGridContent != PhotoGridContent.Favorites)
                            emptyList()
                        else {
                            // Null favorites or albums fall back to empty collections, so the
                            // updates still go out with empty data instead of being skipped.
                            val favorites = stateHolder.state.favorites ?: mapOf()
                            val albums = stateHolder.state.albums ?: listOf()

                            buildList {
                                add(AppAction.FavoritesHome(FavoritesHomeAction.AlbumsUpdated(albums)))

                                // With no visible album only AlbumsUpdated is sent; otherwise its
                                // id selects its photos, e.g. an album id absent from favorites
                                // sends PhotosUpdated with an empty list.
                                stateHolder.state.visibleAlbum?.let { visibleAlbum ->
                                    add(
                                        AppAction.AlbumPhotos(
                                            AlbumPhotosAction.PhotosUpdated(
                                                favorites.getOrDefault(
                                                    key = visibleAlbum.id,
                                                    defaultValue = listOf(),
                                                )
                                            )
                                        )
                                    )
                                }
                            }
                        }
                    }

                    else -> emptyList()
                }

            is AppAction.FavoritesHome -> when (action.value) {
                is FavoritesHomeAction.SetEmailForFavorites -> listOf(AppAction.EventHome(EventHomeAction.FetchFavorites))

                else -> emptyList()
            }

            else -> emptyList()
        }

        // The list is built now from the current state; the returned lambda only hands it back.
        return@fireMultipleParallely { actions }
    }
