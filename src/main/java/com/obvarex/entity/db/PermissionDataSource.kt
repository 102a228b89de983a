/*
 * Live stream of permission requests addressed to a user, plus a one-shot lookup for one event and
 * user that can emit null.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.single.Single
import com.obvarex.entity.PermissionEntity

interface PermissionDataSource {
    fun livePermissionsRequestedToMe(
        userId: String,
    ) : Observable<List<PermissionEntity>>

    fun getPermissionRequest(
        eventId : String,
        userId: String,
    ) : Single<PermissionEntity?>
}
