/*
 * Function object that returns the given nullable Entity unchanged, including null.
 */
package com.obvarex.database

import com.obvarex.entity.Entity

object KeepDocIfPresent : (Entity?) -> Entity? {
    override fun invoke(entity: Entity?): Entity? = entity
}
