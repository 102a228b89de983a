/*
 * Live stream of one profile by id; its values are a non-null ProfileEntity.
 */
package com.obvarex.entity.db

import com.badoo.reaktive.observable.Observable
import com.obvarex.entity.ProfileEntity

interface ProfileDataSource {

    fun liveProfile(
        profileId: String,
    ): Observable<ProfileEntity>
}
