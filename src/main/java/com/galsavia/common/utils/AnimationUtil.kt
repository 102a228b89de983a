/*
 * Supplies a spinning animation for views.
 */
package com.galsavia.common.utils

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

object AnimationUtil {
    /**
     * Each access builds a new animation: one linear turn from 0 to 180 degrees about the view's
     * centre every 1000 ms, restarting from 0 without end.
     */
    @JvmStatic
    val rotateAnimation: RotateAnimation
        get() {
            val rotate = RotateAnimation(
                0f,
                180f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )

            rotate.duration = 1000
            rotate.interpolator = LinearInterpolator()
            rotate.repeatCount = Animation.INFINITE

            return rotate
        }
}
