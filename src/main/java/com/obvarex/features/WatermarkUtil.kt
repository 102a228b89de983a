/*
 * Overlays a watermark onto a bitmap, using either a supplied image or one rendered from the
 * entity's title and optional subtitle in white, shadowed, light sans-serif text.
 * bitmapWithWatermark first makes the source mutable, then gets a target rectangle from
 * getWatermarkRect, scales the watermark to it, and draws it onto the bitmap it returns. The
 * rectangle is sized against the main image's sides through getWatermarkSize and
 * getSizeMaintainingAspectRatio, which only shrink, and is placed in one of four padded corners.
 * Apart from the fixed temp file path used by convertToMutable, nothing is shared between calls.
 */
package com.obvarex.features

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Environment
import android.util.Pair
import com.obvarex.entity.WatermarkEntity
import com.obvarex.entity.utils.WatermarkPosition
import com.obvarex.entity.utils.WatermarkSize
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel

object WatermarkUtil {

    /**
     * Fractions of the main image's sides that bound the watermark: the shorter side times the
     * fraction gives one bound and the longer side times the fraction gives the other.
     */
    private const val NORMAL_SIZE_RESPECT_TO_MAIN_IMAGE = 0.17
    private const val BIG_SIZE_RESPECT_TO_MAIN_IMAGE = 0.34
    /**
     * Padding is 1.7% of the longer side, and horizontal margins are 1.5 times that padding.
     */
    private const val PADDING_RESPECT_TO_MAIN_IMAGE = 0.017
    private const val PADDING_OFFSET_HORIZONTAL_MARGIN = 1.5
    private const val TEXT_FONT = "sans-serif-light"
    /**
     * Font sizes are in pixels and also fix the height of the rendered text bitmap: 168 for a
     * title alone, 168 + 120 = 288 with a subtitle.
     */
    private const val TITLE_FONT_SIZE = 168f
    private const val SUB_TITLE_FONT_SIZE = 120f
    private const val TEXT_TITLE_SUBTITLE_GAP = 10f

    fun bitmapWithWatermark(
            origImage: Bitmap,
            watermark: WatermarkEntity,
            imageWatermark: Bitmap?
    ): Bitmap {
        // Canvas can only draw on a mutable bitmap, so an immutable input is swapped for a mutable
        // copy; on its main path the conversion recycles the caller's bitmap.
        var origImage = origImage
        if (!origImage.isMutable)
            origImage = convertToMutable(origImage)

        // A supplied image takes priority over text; if neither gives a bitmap, the possibly
        // converted original is returned without a watermark.
        var watermarkImage = imageWatermark ?: getImageFromTextWatermark(watermark) ?: return origImage

        val watermarkRect = getWatermarkRect(origImage, watermark, watermarkImage)
        // The watermark is stretched to exactly the rectangle's size, and that size was already
        // computed to keep the watermark's aspect ratio.
        watermarkImage = Bitmap.createScaledBitmap(watermarkImage,
                watermarkRect.width(), watermarkRect.height(), true)

        val canvas = Canvas(origImage)
        // A null source rect draws the whole watermark bitmap, and the filter flag smooths the
        // scaling.
        canvas.drawBitmap(watermarkImage, null, watermarkRect, Paint(Paint.FILTER_BITMAP_FLAG))

        return origImage
    }


    /**
     * Returns null when the title is null, or when there is no subtitle and the title measures
     * zero width, so text watermarks need a title.
     */
    private fun getImageFromTextWatermark(watermark: WatermarkEntity): Bitmap? {
        if (watermark.title == null)
            return null

        val paint = Paint()
        paint.color = Color.WHITE
        paint.textSize = TITLE_FONT_SIZE
        paint.isAntiAlias = true
        paint.typeface = Typeface.create(TEXT_FONT, Typeface.NORMAL)

        // text shadow
        paint.setShadowLayer(4f, 2f, 2f, Color.LTGRAY)

        val textTitleWidth = paint.measureText(watermark.title)

        // A null or empty subtitle falls through to the title-only branches below.
        if (watermark.subTitle != null && watermark.subTitle!!.isNotEmpty()) {
            var textSubTitleWidth: Float

            val subTitlePaint = Paint()
            subTitlePaint.color = Color.WHITE
            subTitlePaint.textSize = SUB_TITLE_FONT_SIZE
            subTitlePaint.isAntiAlias = true
            subTitlePaint.typeface = Typeface.create(TEXT_FONT, Typeface.NORMAL)

            // text shadow
            subTitlePaint.setShadowLayer(4f, 2f, 2f, Color.LTGRAY)
            textSubTitleWidth = subTitlePaint.measureText(watermark.subTitle)

            // The bitmap is as wide as the longer line, and the shorter line is shifted right by
            // half the width difference to centre it; for example, a 600 px title and a 400 px
            // subtitle put the subtitle at x = 100.
            val maxTextWidth = if (textTitleWidth > textSubTitleWidth) textTitleWidth else textSubTitleWidth

            val image = Bitmap.createBitmap (
                    maxTextWidth.toInt(),
                    (TITLE_FONT_SIZE + SUB_TITLE_FONT_SIZE).toInt(),
                    Bitmap.Config.ARGB_8888)
            val canvas = Canvas(image)

            // Transparent background
            canvas.drawColor(Color.TRANSPARENT)

            // Draw text
            val textTitleY = TITLE_FONT_SIZE - paint.descent()
            // The title baseline is raised by the title paint's descent so its descenders stay
            // inside. The subtitle baseline lies a further 10 px gap plus the subtitle size below
            // it, giving 298 minus that descent.
            val textSubTitleY = TITLE_FONT_SIZE - paint.descent() + TEXT_TITLE_SUBTITLE_GAP + SUB_TITLE_FONT_SIZE

            if (watermark.title != null && watermark.subTitle != null) {
                if (textTitleWidth > textSubTitleWidth) {
                    canvas.drawText(watermark.title!!, 0f, textTitleY, paint)
                    canvas.drawText(watermark.subTitle!!, (textTitleWidth - textSubTitleWidth) / 2, textSubTitleY, subTitlePaint)
                } else {
                    // Center text
                    canvas.drawText(watermark.title!!, (textSubTitleWidth - textTitleWidth) / 2, textTitleY, paint)
                    canvas.drawText(watermark.subTitle!!, 0f, textSubTitleY, subTitlePaint)
                }
                return image
            }
        } else if (textTitleWidth.toInt() == 0) {
            // A zero-width title gives no watermark image.
            return null
        } else {
            // A title alone is drawn on a bitmap of its measured width by 168 px.
            val image = Bitmap.createBitmap(
                    textTitleWidth.toInt(),
                    TITLE_FONT_SIZE.toInt(),
                    Bitmap.Config.ARGB_8888)
            val canvas = Canvas(image)

            // Transparent background
            canvas.drawColor(Color.TRANSPARENT)
            // Draw text
            canvas.drawText(watermark.title!!, 0f, TITLE_FONT_SIZE - paint.descent(), paint)
            return image
        }

        return null
    }

    /**
     * Worked example: a 4000x3000 image with NORMAL size gives a bound of 3000*0.17 = 510 and a
     * bound of 4000*0.17 = 680, with padding int(4000*0.017) = 68. A 600x288 watermark then fits
     * to 510x244, so TOP_LEFT yields the rectangle (102, 68, 612, 312).
     */
    private fun getWatermarkRect(origImage: Bitmap, watermark: WatermarkEntity, watermarkImage: Bitmap): Rect {

        val padding: Int
        var watermarkWidth: Double
        var watermarkHeight: Double
        val widthPadding: Double
        val heightPadding: Double

        val watermarkRect = Rect()

        val watermarkToImageRelativeSize = if (watermark.size == WatermarkSize.BIG)
            BIG_SIZE_RESPECT_TO_MAIN_IMAGE
        else
            NORMAL_SIZE_RESPECT_TO_MAIN_IMAGE

        // Bounds depend only on the shorter and longer side, so a portrait image and its landscape
        // transpose get the same bounds.
        if (origImage.width > origImage.height) {
            watermarkHeight = origImage.height * watermarkToImageRelativeSize
            watermarkWidth = origImage.width.toDouble()

        } else {
            watermarkHeight = origImage.width * watermarkToImageRelativeSize
            watermarkWidth = origImage.height.toDouble()
        }

        // Padding must be taken from the full longer side before that value is scaled down to a
        // size bound on the next line.
        padding = (watermarkWidth * PADDING_RESPECT_TO_MAIN_IMAGE).toInt()
        watermarkWidth *= watermarkToImageRelativeSize

        // get watermark size maintaining aspect ratio
        val watermarkSize = getWatermarkSize(watermarkImage, watermarkWidth, watermarkHeight)
        watermarkWidth = watermarkSize.first.toDouble()
        watermarkHeight = watermarkSize.second.toDouble()


        // position watermark based on watermark position
        when (watermark.position) {
            WatermarkPosition.TOP_LEFT -> {
                widthPadding = padding * PADDING_OFFSET_HORIZONTAL_MARGIN
                heightPadding = padding.toDouble()

                watermarkRect.left = widthPadding.toInt()
                watermarkRect.top = heightPadding.toInt()

                watermarkRect.right = (widthPadding + watermarkWidth).toInt()
                watermarkRect.bottom = (heightPadding + watermarkHeight).toInt()
            }
            WatermarkPosition.TOP_RIGHT -> {
                // For the 4000x3000 example with a 510 px wide watermark: 4000 - 510 - 102 = 3388.
                widthPadding = origImage.width.toDouble() - watermarkWidth - padding * PADDING_OFFSET_HORIZONTAL_MARGIN
                heightPadding = padding.toDouble()

                watermarkRect.left = widthPadding.toInt()
                watermarkRect.top = heightPadding.toInt()

                // The right edge is the truncated left plus the truncated width, so the rectangle
                // is exactly that many pixels wide.
                watermarkRect.right = watermarkRect.left + watermarkWidth.toInt()
                watermarkRect.bottom = (heightPadding + watermarkHeight).toInt()
            }
            WatermarkPosition.BOTTOM_LEFT -> {
                widthPadding = padding * PADDING_OFFSET_HORIZONTAL_MARGIN
                // For the 3000 px high example with a 244 px high watermark: 3000 - 244 - 68 =
                // 2688.
                heightPadding = origImage.height.toDouble() - watermarkHeight - padding

                watermarkRect.left = widthPadding.toInt()
                watermarkRect.top = heightPadding.toInt()

                watermarkRect.right = (widthPadding + watermarkWidth).toInt()
                watermarkRect.bottom = (heightPadding + watermarkHeight).toInt()
            }
            WatermarkPosition.BOTTOM_RIGHT -> {
                widthPadding = origImage.width.toDouble() - watermarkWidth - padding * PADDING_OFFSET_HORIZONTAL_MARGIN
                heightPadding = origImage.height.toDouble() - watermarkHeight - padding

                watermarkRect.left = widthPadding.toInt()
                watermarkRect.top = heightPadding.toInt()

                watermarkRect.right = watermarkRect.left + watermarkWidth.toInt()
                watermarkRect.bottom = (heightPadding + watermarkHeight).toInt()
            }
        }

        return watermarkRect
    }

    /**
     * For a watermark at least as wide as tall, the two bounds are passed in swapped order, so the
     * shorter-side bound limits its width and the longer-side bound limits its height. A
     * taller-than-wide watermark gets them in the given order.
     */
    private fun getWatermarkSize(watermarkImage: Bitmap, watermarkToWidth: Double, watermarkToHeight: Double): Pair<Int, Int> {

        val imageWidth = watermarkImage.width
        val imageHeight = watermarkImage.height

        return if (imageWidth < imageHeight)
            getSizeMaintainingAspectRatio(imageWidth, imageHeight, watermarkToWidth, watermarkToHeight)
        else
            getSizeMaintainingAspectRatio(imageWidth, imageHeight, watermarkToHeight, watermarkToWidth)

    }

    /**
     * targetWidth is the largest width that fits both limits at the image's ratio, and the height
     * follows from it, rounded down. Each dimension is then clamped on its own, so a 100x50 image
     * with limits of 510 and 680 stays 100x50.
     */
    private fun getSizeMaintainingAspectRatio(imageWidth: Int, imageHeight: Int, maxWidth: Double, maxHeight: Double): Pair<Int, Int> {

        val originalWidthToHeightRatio = 1.0 * imageWidth / imageHeight
        val targetWidth = Math.min(maxWidth, maxHeight * originalWidthToHeightRatio)
        val targetHeight = Math.floor(targetWidth / originalWidthToHeightRatio)

        // only shrink the image, never enlarge it
        val newWidth = if (imageWidth > targetWidth) targetWidth.toInt() else imageWidth
        val newHeight = if (imageHeight > targetHeight) targetHeight.toInt() else imageHeight

        return Pair(newWidth, newHeight)
    }

    /**
     * Copies the pixels into a memory-mapped temp file of rowBytes * height bytes and recycles the
     * input so both pixel sets are not held in memory at once. It then reads the pixels into a new
     * mutable bitmap of the same size and config. If opening or mapping the file throws, it falls
     * back to a mutable Bitmap.copy.
     */
    private fun convertToMutable(imgIn: Bitmap): Bitmap {
        // Create a temp file
        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + "temp.tmp")
        var randomAccessFile: RandomAccessFile? = null
        try {
            // open random access file for writing
            randomAccessFile = RandomAccessFile(file, "rw")

            // Bitmap params
            val width = imgIn.width
            val height = imgIn.height
            // A bitmap can report a null config; ARGB_8888 is used then.
            val type = imgIn.config ?: Bitmap.Config.ARGB_8888

            // Get file channel
            val channel = randomAccessFile.channel

            // Create memory mapped file
            val map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.rowBytes * height.toLong())

            // Copy pixels into the mapped file
            imgIn.copyPixelsToBuffer(map)

            // Recycle original bitmap
            imgIn.recycle()
            System.gc()

            // create a bitmap
            val result = Bitmap.createBitmap(width, height, type)

            try {
                // copyPixelsToBuffer left the position at the end of the buffer, so it is rewound
                // before reading back.
                map.position(0)
                // Load the data into the new bitmap
                result.copyPixelsFromBuffer(map)

                // close channel
                channel.close()

                // close randomAccessFile
                randomAccessFile.close()

                // delete temp file
                file.delete()

                return result

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return result
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return result

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return imgIn.copy(imgIn.config ?: Bitmap.Config.ARGB_8888, true)
        } catch (e: IOException) {
            e.printStackTrace()
            return imgIn.copy(imgIn.config ?: Bitmap.Config.ARGB_8888, true)
        } finally {
            // Runs on every exit path, including after the inner close, so the file handle is
            // released and the temp file deleted even when reading back fails.
            randomAccessFile?.close()
            file.delete()
        }

    }
}
