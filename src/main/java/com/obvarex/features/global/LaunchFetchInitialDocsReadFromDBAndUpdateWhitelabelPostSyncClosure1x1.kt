package com.obvarex.features.global

import com.obvarex.entity.WhitelabelEntity

internal object LaunchFetchInitialDocsReadFromDBAndUpdateWhitelabelPostSyncClosure1x1 : (WhitelabelEntity?) -> WhitelabelEntity? {
    override fun invoke(whitelabelEntity: WhitelabelEntity?): WhitelabelEntity? =
        whitelabelEntity
}
