/*
 * Overlays a small, centered, indeterminate spinner on a given ViewGroup and toggles its
 * visibility, tracking the state in isShowing.
 */
package com.galsavia.common.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

class ProgressBarUtil {


    private var mProgressBar: ProgressBar? = null

    var isShowing = false
        private set
    fun show(viewGroup: ViewGroup) {
        // The spinner and its full-size centering layout are built and added only on the first
        // call; later calls, even with another ViewGroup, just make that first spinner visible
        // again.
        if (mProgressBar == null) {
            mProgressBar = ProgressBar(
                viewGroup.context,
                null,
                android.R.attr.progressBarStyleSmall
            )

            mProgressBar?.isIndeterminate = true

            val rl = RelativeLayout(viewGroup.context)
            rl.setGravity(Gravity.CENTER)
            rl.addView(mProgressBar)

            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            viewGroup.addView(rl, params)
        }

        mProgressBar?.visibility = View.VISIBLE
        isShowing = true
    }

    fun hide() {
        // INVISIBLE keeps the overlay in the hierarchy, so show can reuse it.
        mProgressBar?.visibility = View.INVISIBLE
        isShowing = false
    }

}
