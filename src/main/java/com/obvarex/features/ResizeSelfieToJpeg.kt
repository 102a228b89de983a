/*
 * Resizes the selfie from a SearchFaceBySelfie action into JPEG bytes capped by maxResize; the
 * result may be null.
 */
package com.obvarex.features

internal class ResizeSelfieToJpeg(
    private val action: MyPhotosAction,
    private val maxResize: Int
) :  () -> ByteArray? {
    override fun invoke(): ByteArray? {
        return resizedJPEG(fromFile = (action as MyPhotosAction.SearchFaceBySelfie).selfie, maxResize = maxResize, context = action.context)
    }
}
