/*
 * Shows a download indicator: a background image that rotates while a download runs, with an arrow
 * image on top. The constructor inflates the layout before reading attributes, because the LARGE
 * style swaps the drawables of the two image views found there. Only the two-argument constructor
 * exists, so the view must be created with an AttributeSet, as layout inflation does.
 * startAnimating and stopAnimating toggle visibility and the rotation, and the stored flag makes
 * reattaching call startAnimating again.
 */
package com.galsavia.common.feature

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galsavia.common.R
import com.galsavia.common.utils.AnimationUtil

class DownloadIndicatorView : RelativeLayout {

    enum class DownloadIndicatorStyle {
        SMALL,
        LARGE
    }

    //internal state
    private var mIsAnimating: Boolean = false

    //attrs
    private var mStyle: DownloadIndicatorStyle? = null

    //view
    private var mDownloadingBackgroundImageView: ImageView? = null
    private var mDownloadingArrowImageView: ImageView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateView()
        readAttrs(context, attrs)
    }

    private fun inflateView() {
        inflate(context, R.layout.custom_view_download_indicator, this)
        mDownloadingBackgroundImageView = findViewById(R.id.downloadIndicatorBackground)
        mDownloadingArrowImageView = findViewById(R.id.downloadArrow)
    }

    private fun readAttrs(context: Context, attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.DownloadIndicatorView, 0, 0)
        try {
            // Reads the first attribute of the styleable array: 0 selects SMALL and any other
            // value LARGE, and a missing attribute defaults to 0.
            val indicatorTypeAttr = typedArray.getInteger(0, 0)
            mStyle = if (indicatorTypeAttr == 0) {
                DownloadIndicatorStyle.SMALL
            } else {
                DownloadIndicatorStyle.LARGE
            }
            updateViewFromAttr()
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * SMALL keeps the drawables set in the inflated layout; only LARGE replaces them.
     */
    private fun updateViewFromAttr() {
        // if large style we need to show full over photo asset
        if (mStyle == DownloadIndicatorStyle.LARGE) {
            mDownloadingBackgroundImageView!!.setImageResource(R.drawable.downloadingrotatingcircleforfullphoto)
            mDownloadingArrowImageView!!.setImageResource(R.drawable.downloadingarrowforfullphoto)
        }
    }

    fun startAnimating() {
        visibility = View.VISIBLE
        // Clearing first restarts the rotation from the beginning when this is called while
        // already running, as onAttachedToWindow does.
        mDownloadingBackgroundImageView!!.clearAnimation()
        mDownloadingBackgroundImageView!!.startAnimation(AnimationUtil.rotateAnimation)
        mIsAnimating = true
    }

    fun stopAnimating() {
        visibility = View.INVISIBLE
        mDownloadingBackgroundImageView!!.clearAnimation()
        mIsAnimating = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mIsAnimating) {
            startAnimating()
        }
    }

}
