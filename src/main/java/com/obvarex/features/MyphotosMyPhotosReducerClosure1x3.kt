package com.obvarex.features

internal class MyphotosMyPhotosReducerClosure1x3(
    private val action: MyPhotosAction,
    private val maxResize: Int
) :  () -> ByteArray? {
    override fun invoke(): ByteArray? {
        return resizedJPEG(fromFile = (action as MyPhotosAction.SearchFaceBySelfie).selfie, maxResize = maxResize, context = action.context)
    }
}
