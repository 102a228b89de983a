package com.obvarex.features.global

import com.obvarex.entity.ProfileEntity

internal object LaunchFetchInitialDocsReadFromDBAndUpdateProfilePostSyncClosure1x2 : (ProfileEntity) -> GlobalAction.ProfileUpdated {
    override fun invoke(profileEntity: ProfileEntity): GlobalAction.ProfileUpdated =
        GlobalAction.ProfileUpdated(profileEntity)
}
