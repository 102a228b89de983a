/*
 * Declares a sealed set of watermark actions, each carrying the data for one step, such as a
 * fetched watermark, an edited position, size or title, a chosen file, its base64 form, preview
 * images or a save result.
 */
package com.obvarex.features

import com.obvarex.entity.client.APIResponse
import com.obvarex.entity.client.GetWatermarkResult
import com.obvarex.entity.utils.WatermarkPosition
import com.obvarex.entity.utils.WatermarkSize

/**
 * Being sealed, a when expression over these actions can be exhaustive without an else branch, so
 * a new subtype must be handled there.
 */
sealed class SetWatermarkAction {
    data class Resume(val origImages: List<Any>) : SetWatermarkAction()

    data class GetWatermarkCompleted(val result: APIResponse<GetWatermarkResult>) : SetWatermarkAction() {
        /**
         * The result is left out, so logs show only the action name.
         */
        override fun toString(): String {
            return "GetWatermarkCompleted"
        }
    }

    data class PositionUpdated(val position: WatermarkPosition) : SetWatermarkAction()

    data class SizeUpdated(val size: WatermarkSize) : SetWatermarkAction()

    data class TitleUpdated(val title: String?) : SetWatermarkAction()

    data class SubTitleUpdated(val subTitle: String?) : SetWatermarkAction()

    data class WatermarkFileUpdated(val fromFile: Any?, val context: Any?) : SetWatermarkAction()

    data class WatermarkBase64ImageConverted(val base64Image: String?) : SetWatermarkAction() {
        // Only the length is printed, the image data itself is too large to log
        override fun toString(): String {
            return "WatermarkBase64ImageConverted len ${base64Image?.length?.toString() ?: "null"}"
        }
    }

    /**
     * Actions carrying no data are single shared objects.
     */
    object WatermarkUpdated : SetWatermarkAction()

    data class PreviewImagesUpdated(val images: List<Any>) : SetWatermarkAction()

    object SaveWatermark : SetWatermarkAction()

    data class SaveWatermarkCompleted(val result: APIResponse<Boolean>) : SetWatermarkAction()

    object Finish : SetWatermarkAction()
}
