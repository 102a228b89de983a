/*
 * Builds a multipart form for a photo upload as a FormBuilder lambda. It appends the text fields
 * first, then the image bytes as a JPEG part named "file", then the dimensions.
 */
package com.obvarex.api

import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.append
import io.ktor.http.ContentType
import io.ktor.utils.io.core.writeFully

internal class PhotoUploadForm(
    private val uniqueId: String,
    private val clickedAt: String,
    private val name: String,
    private val imageData: ByteArray,
    private val height: Int?,
    private val width: Int?
) : (FormBuilder) -> Unit {
    override fun invoke(builder: FormBuilder) {
        builder.apply {
            append("uniqueId", uniqueId)
            append("clickedAt", clickedAt)
            append("name", name)
            append("file", "file", ContentType.Image.JPEG) {
                writeFully(imageData)
            }
            // A null height or width adds no part at all, so the server receives only the
            // dimensions that are known.
            if (height != null) {
                append("height", height)
            }
            if (width != null) {
                append("width", width)
            }
        }
    }
}
