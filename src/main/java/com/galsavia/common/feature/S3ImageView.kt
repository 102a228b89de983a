/*
 * Shows a remote image in an ImageView by building a CDN URL from a storage key and handing that
 * URL to Glide. Each view instance remembers the key of its last finished load, so a repeat call
 * with the same key skips the reload and only fires the callback. The companion's loadImage picks
 * a resolution from the fullscreen photo size and builds the URL through imageURL. It then takes
 * one of three Glide request chains: full-screen with a size override, with a bitmap transform, or
 * plain. All three chains log failures and call the optional callback on success, returning false
 * so Glide still applies the image to the view.
 */
package com.galsavia.common.feature

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galsavia.common.Constants
import com.galsavia.common.sdk.backendURL
import com.galsavia.common.utils.StringUtil
import com.obvarex.log.RLog
import com.obvarex.log.Tag

/**
 * Subclasses AppCompatImageView and aids image download from S3.
 */
open class S3ImageView @JvmOverloads constructor(context:Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Key of the last load that reached onResourceReady. It is null while a new load is pending or
     * after one failed, so the next call with that key reloads instead of short-circuiting.
     */
    var s3Key: String? = null

    /**
     * When set, and the purpose is not FULL_SCREEN, this selects the transform request chain in
     * the companion loader.
     */
    var bitmapTransform: Transformation<Bitmap>? = null

    /**
     * Drawable resource id handed to Glide as the placeholder; the default -1 is passed through
     * unchanged.
     */
    var placeholder: Int = -1

    /**
     * The purpose picks the URL preset segment: FULL_SCREEN maps to "full-mobile/", THUMBNAIL and
     * GRID to "large-thumb/", and both cover kinds to "poster/". FULL_SCREEN also adds a square
     * size override when loading.
     */
    enum class ImagePurpose {
        SIMPLE_COVER, EVENT_COVER, GRID, FULL_SCREEN, THUMBNAIL,
    }

    enum class Resolution {
        HIGH,
        MED,
        LOW,
    }

    /**
     * Only a non-null key equal to the current one short-circuits; a null key always goes on to
     * the companion loader. In the short-circuit case, downloaded runs synchronously; otherwise
     * Glide calls it later.
     */
    fun loadImage(s3Key: String?, purpose: ImagePurpose, downloaded: (()->Unit)?=null) {
        if(s3Key != null && s3Key == this.s3Key) {
            downloaded?.invoke()
            this.s3Key = s3Key
            return
        }

        // Cleared before loading so that a failed or still-pending load never leaves a stale key
        // that would make the next call skip the reload.
        this.s3Key = null

        // The key is recorded only from Glide's success callback, which keeps s3Key tied to what
        // the view actually shows.
        loadImage(this, s3Key, purpose, placeholder, bitmapTransform) { ->
            this@S3ImageView.s3Key = s3Key
            downloaded?.invoke()
        }
    }

    companion object {
        /**
         * Joins base + "1/" + "none/" + size + preset + "?key=" + encoded key + "". Example: GRID
         * at MED gives base + "1/none/med/large-thumb/?key=" followed by the encoded key.
         */
        fun imageURL(s3Key: String, purpose: ImagePurpose, resolution: Resolution):String {
            val baseURL = backendURL("https://images.cdn-host.example/")
            val transform = "1/"
            val key = "?key=" + StringUtil.encodeURIComponent(s3Key)
            val imageSize = when(resolution) {
                Resolution.HIGH -> "high/"
                Resolution.MED -> "med/"
                Resolution.LOW -> "low/"
            }

            // Both values are constant here, so every URL carries the "none/" segment and ends
            // right after the key.
            var imageType = "none/"
            var extension = ""

            val type = when(purpose) {
                ImagePurpose.FULL_SCREEN -> "full-mobile/"
                ImagePurpose.THUMBNAIL -> "large-thumb/"
                ImagePurpose.SIMPLE_COVER, ImagePurpose.EVENT_COVER -> "poster/"
                ImagePurpose.GRID -> "large-thumb/"
            }
            // Every path piece ends in a slash, so plain concatenation joins them, and the key is
            // the only query parameter.
            return baseURL +
                    transform +
                    imageType + // convert to specific format
                    imageSize + // quality in high, med or low
                    type + // predefined convenient set of options
                    key + // The actual S3 key of the source file
                    extension

        }

        /**
         * Returns null for a null or empty key. Otherwise a size above 1080 gives HIGH, 721 to
         * 1080 gives MED, and 720 or less gives LOW; for example, 1080 gives MED and 1440 gives
         * HIGH.
         */
        private fun imageURL(context: Context, s3Key: String?, purpose: ImagePurpose):String? {
            if (!s3Key.isNullOrEmpty()) {
                val pixels = Constants.getFullscreenPhotoSize(context)
                val resolution = if(pixels > 720) {
                    if(pixels > 1080) Resolution.HIGH else Resolution.MED
                } else {
                    Resolution.LOW
                }

                return imageURL(s3Key, purpose, resolution)
            }

            return null
        }

        fun loadImage(imageView: ImageView, s3Key: String?, purpose: ImagePurpose,
                      placeholder: Int =-1, bitmapTransform: Transformation<Bitmap>?=null,
                      downloaded: (()->Unit)?=null) {
            // The URL is null when the key is null or empty, and it is still passed to Glide as
            // the model.
            val url = imageURL(imageView.context, s3Key, purpose)

            // FULL_SCREEN is checked first, so a bitmapTransform passed along with FULL_SCREEN is
            // ignored.
            if(purpose == ImagePurpose.FULL_SCREEN) {
                // This is the same size that chose the resolution; override makes Glide decode to
                // a square of that many pixels.
                val pixels = Constants.getFullscreenPhotoSize(imageView.context)
                Glide.with(imageView.context)
                        .load(url)
                        .placeholder(placeholder)
                        .override(pixels, pixels)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(object: RequestListener<String, GlideDrawable> {
                            // Logs only when an exception object is present. Returning false
                            // leaves failure handling to Glide, and downloaded is not called, so
                            // the view's s3Key stays null.
                            override fun onException(
                                e: Exception?,
                                model: String?,
                                target: Target<GlideDrawable>,
                                isFirstResource: Boolean)
                            : Boolean {
                                e?.let {
                                    RLog.e(Tag.ImageDownload, "failed to download " + url + " error: " + it.message)
                                }
                                return false
                            }

                            // Returning false lets Glide still set the drawable on the view after
                            // downloaded has run.
                            override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>,
                                                         isFromMemoryCache: Boolean, isFirstResource: Boolean)
                            : Boolean {
                                downloaded?.invoke()
                                return false
                            }
                        })
                        .into(imageView)


            } else if(bitmapTransform != null) {
                // This chain matches the plain one except that it applies the caller's bitmap
                // transform; it sets no size override.
                Glide.with(imageView.context)
                        .load(url)
                        .placeholder(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(object: RequestListener<String, GlideDrawable> {
                            override fun onException(
                                e: Exception?,
                                model: String?,
                                target: Target<GlideDrawable>,
                                isFirstResource: Boolean)
                          : Boolean {
                                e?.let {
                                    RLog.e(Tag.ImageDownload, "failed to download " + url + " error: " + it.message)
                                }
                                return false
                            }

                            override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>,
                                                         isFromMemoryCache: Boolean, isFirstResource: Boolean)
                            : Boolean {
                                downloaded?.invoke()
                                return false
                            }
                        })
                        .bitmapTransform(bitmapTransform)
                        .into(imageView)

            } else {
                // Without a transform or full-screen purpose, Glide loads the URL at its own
                // target sizing.
                Glide.with(imageView.context)
                        .load(url)
                        .placeholder(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(object: RequestListener<String, GlideDrawable> {
                            override fun onException(
                                e: Exception?,
                                model: String?,
                                target: Target<GlideDrawable>,
                                isFirstResource: Boolean)
                            : Boolean {
                                e?.let {
                                    RLog.e(Tag.ImageDownload, "failed to download " + url + " error: " + it.message)
                                }
                                return false
                            }

                            override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>,
                                                         isFromMemoryCache: Boolean, isFirstResource: Boolean)
                            : Boolean {
                                downloaded?.invoke()
                                return false
                            }
                        })
                        .into(imageView)
            }
        }
    }
}
