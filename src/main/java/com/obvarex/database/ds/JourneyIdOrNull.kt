/*
 * Maps an optional journey to its id, giving null when the journey itself is null.
 */
package com.obvarex.database.ds

import com.obvarex.entity.JourneyEntity

internal object JourneyIdOrNull : (JourneyEntity?) -> String? {
    override fun invoke(entity: JourneyEntity?): String? {
        return entity?.id
    }
}
