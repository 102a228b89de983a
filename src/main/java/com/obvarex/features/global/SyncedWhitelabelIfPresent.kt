/*
 * Identity mapping: returns the given WhitelabelEntity unchanged, null included, with no
 * filtering.
 */
package com.obvarex.features.global

import com.obvarex.entity.WhitelabelEntity

internal object SyncedWhitelabelIfPresent : (WhitelabelEntity?) -> WhitelabelEntity? {
    override fun invoke(whitelabelEntity: WhitelabelEntity?): WhitelabelEntity? =
        whitelabelEntity
}
