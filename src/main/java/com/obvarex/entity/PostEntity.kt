/*
 * Serializable post record tagged "Post", where only id and sequence are required and createdAt is
 * encoded through DateSerializer.
 */
package com.obvarex.entity

import com.obvarex.entity.utils.humanReadableDate
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Post")
data class PostEntity(
    override val id: String,
    override val sequence: String,
    val userId: String? = null,
    val text: String? = null,
    @Serializable(with = DateSerializer::class)
    val createdAt: LocalDateTime? = null,
    val link: String? = null,
    val thumbnailURL: String? = null
) : Entity() {
    /**
     * Prints just the id, not the data-class field list.
     */
    override fun toString(): String {
        return id
    }
    /**
     * Null whenever createdAt is null.
     */
    val uiDate : String?
        get() = createdAt?.humanReadableDate()
}
