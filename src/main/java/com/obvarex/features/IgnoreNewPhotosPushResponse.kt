/*
 * Drops a new-photos push response of any kind, Success, Error or Unauthorized alike, and emits no
 * AlbumPhotosAction.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.obvarex.core.E
import com.obvarex.entity.client.APIResponse

internal object IgnoreNewPhotosPushResponse : (APIResponse<Boolean>) -> Observable<AlbumPhotosAction> {
    override fun invoke(it: APIResponse<Boolean>): Observable<AlbumPhotosAction> = E.none()
}
