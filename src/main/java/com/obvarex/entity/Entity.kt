/*
 * Serializable sealed base for entities, where two entities are equal when their id and sequence
 * both match.
 */
package com.obvarex.entity

import kotlinx.serialization.Serializable

@Serializable
sealed class Entity {
    abstract val id : String
    abstract val sequence : String
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Entity) return false
        return id == other.id && sequence == other.sequence
    }

    /**
     * Only id is hashed, which still agrees with equals because equal entities share an id.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

}
