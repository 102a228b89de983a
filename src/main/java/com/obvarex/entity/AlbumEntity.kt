/*
 * Holds a serializable album record whose two transient fields, photoCount and
 * defaultCoverPhotoS3Key, are filled in locally and left out of serialization. coverPhoto picks
 * the cover key to display. Equality looks only at identity, version and the two local values, and
 * the text form is just the id.
 */
package com.obvarex.entity

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName(value = "Album")
data class AlbumEntity(
    override val id: String,
    override val sequence: String,
    val name: String? = null,
    val userId: String? = null,
    @Serializable(with = DateSerializer::class)
    val createdAt: LocalDateTime? = null,
    val channel: String? = null,
    val coverPhotoS3Key: String? = null,
    val eventAdmins: List<String>? = null,
    @Transient
    var photoCount: Int? = null,
    @Transient
    var defaultCoverPhotoS3Key: String? = null,
) : Entity() {
    /**
     * The explicit cover key wins, and the default is used only when it is null: with
     * coverPhotoS3Key null and defaultCoverPhotoS3Key "k", the result is "k".
     */
    val coverPhoto
        get() = coverPhotoS3Key ?: defaultCoverPhotoS3Key


    /** Compares only id, sequence and the locally computed photo count and default cover. */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumEntity) return false

        if (id != other.id) return false
        if (sequence != other.sequence) return false
        // A new photo count or default cover makes an album unequal to its earlier copy even when
        // id and sequence match.
        if (photoCount != other.photoCount) return false
        if (defaultCoverPhotoS3Key != other.defaultCoverPhotoS3Key) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each field in as result = 31 * result + hash, with a null field adding 0.
        var result = id.hashCode()
        result = 31 * result + sequence.hashCode()
        result = 31 * result + (photoCount?.hashCode() ?: 0)
        result = 31 * result + (defaultCoverPhotoS3Key?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Logs and string templates show only the album id.
        return id
    }
}
