/*
 * Plain holder for one upload item; file and context are untyped.
 */
package com.obvarex.entity

class FileToUpload(
    val file: Any,
    val uniqueId: String,
    val name: String,
    val dateAdded: Long?,
    val context: Any?,
)
