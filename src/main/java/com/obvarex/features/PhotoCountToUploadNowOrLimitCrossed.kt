/*
 * Given how many photos the event already holds, checks whether the filtered batch fits under
 * event.maxPhotos. If it does not, it emits PhotoLimitCrossed with the number of slots left.
 * Otherwise it emits UploadNow for the batch, first fetching the session's watermark when the
 * state has watermarking on. The watermark lookup never blocks the upload: any failed or unset
 * result sends the batch with a null watermark.
 */
package com.obvarex.features

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.flatMap
import com.badoo.reaktive.observable.observableOf
import com.badoo.reaktive.single.asObservable
import com.obvarex.core.StateHolder
import com.obvarex.entity.AuthServerSession
import com.obvarex.entity.EventEntity
import com.obvarex.entity.FileToUpload
import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.Client
import com.obvarex.entity.client.GetWatermarkResult

import org.kodein.di.DI
import org.kodein.di.instance

internal class PhotoCountToUploadNowOrLimitCrossed(
    private val event: EventEntity,
    private val filteredPhotos: List<FileToUpload>,
    private val holder: StateHolder<AlbumPhotosState>,
    private val di: DI,
    private val session: AuthServerSession
) : (Int) -> Observable<AlbumPhotosAction> {
    override fun invoke(i: Int): Observable<AlbumPhotosAction> {
        // A null maxPhotos skips the limit check entirely, so any batch size is allowed.
        val maxLimit = event.maxPhotos?.toInt()
        return when {
            // i is the number of photos already uploaded to the event
            maxLimit != null && maxLimit < (filteredPhotos.size + i) -> {
                observableOf(AlbumPhotosAction.PhotoLimitCrossed((maxLimit - i)))
            }
            holder.state.isWatermarkOn -> {
                val client: Client by di.instance()
                // A non-Success response, or a result other than GetWatermarkResult.Set, yields a
                // null watermark, and the batch is uploaded without one.
                client.getWatermark(session).asObservable().flatMap {
                    observableOf(
                        AlbumPhotosAction.UploadNow(
                            filteredPhotos,
                            (it as? APIResponse.Success)?.data?.takeIf { it is GetWatermarkResult.Set }?.let {
                                it as GetWatermarkResult.Set
                            }?.watermarkEntity
                        )
                    )
                }
            }
            else -> {
                observableOf(AlbumPhotosAction.UploadNow(filteredPhotos, null))
            }
        }
    }
}
