/*
 * Picks the album-photos slice out of the whole app state, for use in scoping the app store to
 * that feature.
 */
package com.galsavia.common.screens

import com.obvarex.features.AlbumPhotosState
import com.obvarex.features.AppState

object AlbumPhotosStateSelector : (AppState) -> AlbumPhotosState {

    override fun invoke(appState: AppState): AlbumPhotosState {
        return appState.albumPhotosState
    }
}
