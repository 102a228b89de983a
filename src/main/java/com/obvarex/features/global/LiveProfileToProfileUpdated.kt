/*
 * Wraps each ProfileEntity emitted by the live profile query in a ProfileUpdated action.
 */
package com.obvarex.features.global

import com.obvarex.entity.ProfileEntity

internal object LiveProfileToProfileUpdated : (ProfileEntity) -> GlobalAction.ProfileUpdated {
    override fun invoke(it: ProfileEntity): GlobalAction.ProfileUpdated = GlobalAction.ProfileUpdated(it)
}
