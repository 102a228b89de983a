/*
 * Fills a multipart FormBuilder with the event id field, then the selfie as a file part.
 */
package com.obvarex.api

import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.append
import io.ktor.http.ContentType
import io.ktor.utils.io.core.writeFully

internal class SearchFacesByFaceImageData(private val eventDocId: String, private val image: ByteArray): (FormBuilder) -> Unit {
    override fun invoke(builder: FormBuilder) {
        builder.append("event-doc-id", eventDocId)

        // Bytes are written unchanged and labelled JPEG regardless of content.
        builder.append("file", "file", ContentType.Image.JPEG) {
            writeFully(image)
        }
    }
}
