package com.obvarex.features.global

import com.obvarex.entity.ProfileEntity

internal object GlobalGlobalReducerLive3Closure1x1 : (ProfileEntity) -> GlobalAction.ProfileUpdated {
    override fun invoke(it: ProfileEntity): GlobalAction.ProfileUpdated = GlobalAction.ProfileUpdated(it)
}
