/*
 * Holds one photo's raw bytes, pixel size, name and identifiers for upload.
 */
package com.obvarex.entity

class PhotoToUpload(
    val uniqueId: String,
    val clickedAt: String,
    val name: String,
    val height: Int,
    val width: Int,
    val imageData: ByteArray,
)
