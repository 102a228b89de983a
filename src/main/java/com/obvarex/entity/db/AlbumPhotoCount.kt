/*
 * Serializable pairing of an album with its photo count, where s3FileName defaults to null.
 */
package com.obvarex.entity.db

import kotlinx.serialization.Serializable

@Serializable
data class AlbumPhotoCount (
    val album: String,
    val photoCount: Int,
    val s3FileName: String? = null
)
