/*
 * Wraps a synced ProfileEntity in a ProfileUpdated action for the reducer to store.
 */
package com.obvarex.features.global

import com.obvarex.entity.ProfileEntity

internal object SyncedProfileToProfileUpdated : (ProfileEntity) -> GlobalAction.ProfileUpdated {
    override fun invoke(profileEntity: ProfileEntity): GlobalAction.ProfileUpdated =
        GlobalAction.ProfileUpdated(profileEntity)
}
