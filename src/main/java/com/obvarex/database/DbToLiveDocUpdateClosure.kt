package com.obvarex.database

import com.obvarex.entity.Entity

object DbToLiveDocUpdateClosure : (Entity?) -> Entity? {
    override fun invoke(entity: Entity?): Entity? = entity
}
