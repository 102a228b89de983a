/*
 * Serializable photo total per event; s3FileName defaults to null, so it may be absent when
 * decoding.
 */
package com.obvarex.entity.db

import kotlinx.serialization.Serializable

@Serializable
data class EventPhotoCount(
    val event : String,
    val photoCount : Int,
    val s3FileName : String? = null
)
