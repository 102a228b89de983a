/*
 * Serializable user record with an optional name, written under the serial name User.
 */
package com.obvarex.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("User")
@Serializable
data class UserEntity(
    override val id: String,
    override val sequence: String,
    val userId: String,
    val name: String?,
) : Entity() {
    /**
     * Returns only id, so the name and userId never appear in string output.
     */
    override fun toString(): String {
        return id
    }
}
