/*
 * Turns photo entities into content URIs by downloading each full-screen, high-resolution image
 * through Glide on the IO scheduler and exposing the cached file through the app's FileProvider.
 * getFullScreenUris emits a name and URI pair per photo, or null when that photo fails;
 * saveToGallery writes each pair to the gallery and reports success, while getImageUris collects
 * the pairs. Both drop failed photos and deliver their result on the main scheduler.
 */
package com.galsavia.common.feature

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.asObservable
import com.badoo.reaktive.observable.map
import com.badoo.reaktive.observable.mapNotNull
import com.badoo.reaktive.observable.subscribeOn
import com.badoo.reaktive.observable.toList
import com.badoo.reaktive.scheduler.ioScheduler
import com.badoo.reaktive.scheduler.mainScheduler
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.observeOn
import com.bumptech.glide.Glide
import com.galsavia.common.ObvarexApp
import com.galsavia.common.R
import com.galsavia.common.utils.GalleryMediaStoreUtil
import com.obvarex.entity.PhotoEntity
import com.obvarex.log.Log
import com.obvarex.log.Tag

object ExportPhoto {
    fun saveToGallery(
        context: Context,
        photos: List<PhotoEntity>
    ): Single<Boolean> {
        // Photos that failed to download are filtered out before the gallery step, so they never
        // make the result false; the result is true only when every added photo succeeds, and an
        // empty list gives true.
        return getFullScreenUris(context, photos)
            .subscribeOn(ioScheduler)
            .mapNotNull { it }
            .map { GalleryMediaStoreUtil.addPhotoToGallery(it.first, it.second) }
            .toList()
            .map { it.contains(false).not() }
            .observeOn(mainScheduler)
    }

    fun getImageUris(
        context: Context,
        photos: List<PhotoEntity>
    ): Single<List<Pair<String, Uri>>> {
        return getFullScreenUris(context, photos)
            .subscribeOn(ioScheduler)
            .mapNotNull { it }
            .toList()
            .observeOn(mainScheduler)
    }

    private fun getFullScreenUris(
        context: Context,
        photos: List<PhotoEntity>
    ): Observable<Pair<String, Uri>?> {
        return photos.asObservable().subscribeOn(ioScheduler)
            .map {
                try {
                    val photoUrl = S3ImageView.imageURL(
                        it.s3Key,
                        S3ImageView.ImagePurpose.FULL_SCREEN,
                        S3ImageView.Resolution.HIGH
                    )
                    val downloadOnlyTarget = Glide.with(context).load(photoUrl)
                        .downloadOnly(
                            1920,
                            1920
                        )
                    // get blocks until the download finishes, which is why the chain runs on the
                    // IO scheduler; any failure here is logged and the photo becomes null.
                    val imageFile = downloadOnlyTarget.get()
                    Pair(
                        it.name ?: it.s3FileName,
                        FileProvider.getUriForFile(
                            context,
                            ObvarexApp.appContext.getString(R.string.file_provider),
                            imageFile
                        )
                    )
                } catch (e: Exception) {
                    Log.e(
                        Tag.UI,
                        e.message ?: ""
                    )
                    return@map null
                }
            }
    }
}
