/*
 * Serializable purchase record whose nullable creation time and open flag go through custom
 * serializers rather than the default ones.
 */
package com.obvarex.entity

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class PurchaseEntity(
    val id: String,
    val title: String,
    val unusedQuantity: Int,
    val photos: Int,
    val validity: Int,
    val userId: String,
    @Serializable(with = DateSerializer::class)
    val createdAt: LocalDateTime?,
    @Serializable(with = BoolSerializer::class)
    val isOpen: Boolean
) {
    /**
     * The string form is only the id, so logging or interpolating a purchase shows no other field.
     */
    override fun toString(): String = id
}
