/*
 * Resolves theme-aware colours and colour state lists from resources, and applies or removes image
 * tints on an AppCompatImageView.
 */
package com.galsavia.common.utils

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat

object ColorUtil {
    fun getColor(context: Context, @ColorRes color: Int): Int {
        return ResourcesCompat.getColor(context.resources, color, context.theme)
    }

    fun getColorList(context: Context?, @ColorRes resourceId: Int): ColorStateList {
        // context must be non-null or !! throws NullPointerException, and this also holds for
        // setImageTintList.
        return AppCompatResources.getColorStateList(context!!, resourceId)
    }

    fun setImageTintList(context: Context?, imageView: AppCompatImageView?, @ColorRes resourceId: Int) {
        val colorList = getColorList(context, resourceId)
        ImageViewCompat.setImageTintList(imageView!!, colorList)
    }

    fun clearImageTintList(context: Context?, imageView: AppCompatImageView?) {
        // Passing a null tint list removes any tint; context is unused and imageView must be
        // non-null.
        ImageViewCompat.setImageTintList(imageView!!, null)
    }
}
