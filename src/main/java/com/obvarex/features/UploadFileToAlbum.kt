/*
 * Uploads one file to an album. It first converts the file into an upload payload, resized to
 * maxImageResize and watermarked with the watermark carried by the action. The action must be
 * AlbumPhotosAction.UploadNow, or the cast throws. If conversion returns null, a single Error
 * response is emitted and the client is never called. Otherwise the resolved client uploads the
 * payload's id, capture time, name, size and image bytes to the event and album.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.single.asObservable
import com.obvarex.entity.AlbumEntity
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.EventEntity
import com.obvarex.entity.FileToUpload
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client

internal class UploadFileToAlbum(
    private val maxImageResize: Int,
    private val action: AlbumPhotosAction,
    private val client: Lazy<Client>,
    private val session: AuthServerSession,
    private val event: EventEntity,
    private val album: AlbumEntity
) : (FileToUpload) -> Observable<APIResponse<Boolean>> {
    override fun invoke(fileToUpload: FileToUpload): Observable<APIResponse<Boolean>> {
        val file = fileToPhotoToUpload(
            fileToUpload, maxImageResize, (action as AlbumPhotosAction.UploadNow).watermark
        )
        return if (file != null) {
            // The client is resolved here, on first use, so building this object needs no Client
            // instance.
            client.value.uploadPhotos(
                session,
                event.id,
                album.id,
                file.uniqueId, file.clickedAt, file.name, file.height, file.width, file.imageData
            ).asObservable()
        } else observableOf(
            APIResponse.Error()
        )
    }
}
