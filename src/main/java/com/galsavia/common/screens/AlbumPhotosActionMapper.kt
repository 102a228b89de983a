/*
 * Wraps a feature action in AppAction.AlbumPhotos so the app-wide store can receive album-photos
 * actions.
 */
package com.galsavia.common.screens

import com.obvarex.features.AlbumPhotosAction
import com.obvarex.features.AppAction

object AlbumPhotosActionMapper : (AlbumPhotosAction) -> AppAction {

    override fun invoke(action: AlbumPhotosAction): AppAction {
        return AppAction.AlbumPhotos(action)
    }
}
