/*
 * Serializable record of one video link with a required id and sequence; every other field is
 * optional and defaults to null, except videoSource, which defaults to 0.
 */
package com.obvarex.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses "VideoLink" instead of the class name wherever it records the type,
 * such as a polymorphic discriminator.
 */
@SerialName("VideoLink")
@Serializable
data class VideoLinkEntity(
    override val id: String,
    override val sequence: String,
    val userId: String? = null,
    val event: String? = null,
    val createdAt: String? = null ,
    val channel: String? = null,
    val eventAdmins: List<String>? = null,
    val name: String? = null,
    val link: String? = null,
    val thumbnailURL: String? = null,
    val videoSource: Int? = 0
) : Entity() {
    /**
     * Returns only id, replacing the data class's generated text that lists every field.
     */
    override fun toString(): String {
        return id;
    }
}
