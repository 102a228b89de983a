/*
 * Builds a new view store on each call from a scope of the app store: the first lambda narrows
 * AppState to albumPhotosState, and the second wraps each AlbumPhotosAction in
 * AppAction.AlbumPhotos.
 */
package com.galsavia.common.screens

import com.galsavia.common.sdk.appStore
import com.obvarex.core.ViewStore
import com.obvarex.features.AlbumPhotosAction
import com.obvarex.features.AlbumPhotosState
import com.obvarex.features.AppAction
import com.obvarex.features.AppState

internal object PhotoDetailsAlbumPhotosViewStoreFactory : () -> ViewStore<AlbumPhotosState, AlbumPhotosAction> {

    override fun invoke(): ViewStore<AlbumPhotosState, AlbumPhotosAction> {
        return ViewStore(
            appStore.scope(
                { it: AppState -> it.albumPhotosState },
                { it: AlbumPhotosAction -> AppAction.AlbumPhotos(it) }
            )
        )
    }
}
