/*
 * Loads drawables from resources through AppCompatResources, and sizes a drawable's bounds to its
 * own intrinsic width and height; a null drawable is ignored.
 */
package com.galsavia.common.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

object DrawableUtil {
    fun setIntrinsicBounds(drawable: Drawable?) {
        if (drawable == null) {
            return
        }
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    fun getDrawableFromIcon(context: Context, resId: Int): Drawable? {
        return AppCompatResources.getDrawable(context, resId)
    }
}
