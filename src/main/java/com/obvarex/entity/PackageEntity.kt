/*
 * A serializable package record whose createdAt and two boolean flags go through custom
 * serializers, and whose serial name is "Package".
 */
package com.obvarex.entity

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Package")
data class PackageEntity(
    override val id: String,
    override val sequence: String,

    @Serializable(with = DateSerializer::class)
    val createdAt: LocalDateTime?,

    @Serializable(with = BoolSerializer::class)
    val isFree: Boolean,
    val photos: Int,
    val validityInMonths: Int,
    val title: String,
    @Serializable(with = BoolSerializer::class)
    val isOpen: Boolean

): Entity() {
    /**
     * Printing the entity gives only its id, so logs and string templates show just the
     * identifier.
     */
    override fun toString(): String {
        return id
    }
}
