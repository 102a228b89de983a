// Stands in for PhotoView (com.github.chrisbanes.photoview, not served): an ImageView with the
// members the app calls. A tap reports onViewTap; a pinch scales between 1 and 3 and reports each
// step's factor through onScaleChange, as PhotoView does.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * Zooms by setting the whole view's scaleX and scaleY, unlike PhotoView, which zooms the drawable
 * inside the view by a matrix and also pans and zooms on double tap.
 */
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun interface OnViewTapListener { fun onViewTap(view: View, x: Float, y: Float) }
    fun interface OnScaleChangedListener { fun onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float) }

    private var viewTapListener: OnViewTapListener? = null
    private var scaleChangeListener: OnScaleChangedListener? = null
    var scale = 1f
        set(value) {
            val factor = value.coerceIn(1f, 3f) / field
            field *= factor
            scaleX = field; scaleY = field
            scaleChangeListener?.onScaleChange(factor, width / 2f, height / 2f)
        }

    fun setOnViewTapListener(listener: OnViewTapListener?) { viewTapListener = listener }
    fun setOnScaleChangeListener(listener: OnScaleChangedListener?) { scaleChangeListener = listener }

    private val taps = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            viewTapListener?.onViewTap(this@PhotoView, e.x, e.y); return true
        }
    })
    private val pinch = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean { scale *= detector.scaleFactor; return true }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        pinch.onTouchEvent(event); taps.onTouchEvent(event); return true
    }
}
