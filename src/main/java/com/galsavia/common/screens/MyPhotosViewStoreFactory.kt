/*
 * Builds a fresh view store on each call by scoping the app store: the first lambda picks
 * myPhotosState out of AppState, and the second wraps each MyPhotosAction as AppAction.MyPhotos.
 */
package com.galsavia.common.screens

import com.galsavia.common.sdk.appStore
import com.obvarex.core.ViewStore
import com.obvarex.features.AppAction
import com.obvarex.features.AppState
import com.obvarex.features.MyPhotosAction
import com.obvarex.features.MyPhotosState

internal object MyPhotosViewStoreFactory : () -> ViewStore<MyPhotosState, MyPhotosAction> {

    override fun invoke(): ViewStore<MyPhotosState, MyPhotosAction> {
        return ViewStore(
            appStore.scope(
                { it: AppState -> it.myPhotosState },
                { it: MyPhotosAction -> AppAction.MyPhotos(it) }
            )
        )
    }
}
