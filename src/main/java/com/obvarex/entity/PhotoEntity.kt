/*
 * A serializable photo record tied to an event, with optional owner, album, timestamps and upload
 * state; dates and the upload flag go through custom serializers. Its storage key joins event and
 * file name with a slash.
 */
package com.obvarex.entity

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Photo")
@Serializable
data class PhotoEntity(
    override val id: String = "",
    override val sequence: String = "",
    val userId: String? = null,
    val event: String,
    val album: String? = null,
    @Serializable(with = DateSerializer::class)
    val createdAt: LocalDateTime? = null,
    @Serializable(with = DateSerializer::class)
    val clickedAt: LocalDateTime? = null,
    @Serializable(with = DateSerializer::class)
    val updatedAt: LocalDateTime? = null,
    val name: String? = null,
    val s3FileName: String,
    @Serializable(with = BoolSerializer::class)
    val s3UploadCompleted: Boolean? = null,
    val channel: String? = null,
    val eventAdmins: List<String>? = null,
) : Entity() {
    /**
     * Returns only the id, so logs and string templates show that alone.
     */
    override fun toString(): String = id

    /**
     * This getter has no backing field, so it is not serialized; event "e1" and file "a.jpg" give
     * "e1/a.jpg".
     */
    val s3Key: String
        get() = "${this.event}/${this.s3FileName}"

    companion object {
        /**
         * Builds the same key format from raw ids when no entity exists.
         */
        fun s3Key(eventId: String, s3FileName: String) = "${eventId}/${s3FileName}"
    }
}
