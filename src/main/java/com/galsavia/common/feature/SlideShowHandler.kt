/*
 * Advances a RecyclerView through a list of cells on a timer. start posts a runnable to a Handler;
 * each tick calls runSlideShow, and the runnable reposts itself only while that returns true. stop
 * clears the flag and all pending callbacks. It also runs when the list is empty or the position
 * is negative.
 */
package com.galsavia.common.feature

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.galsavia.common.cells.core.Cell

class SlideShowHandler(private val mViewPager: RecyclerView?, private var mSlideShowPos:Int, private val mListingData: List<Cell>) {
    private var isSlideShowRunning = false
    private val handler = Handler()


    fun isSlideShowRunning():Boolean {
        return isSlideShowRunning
    }

    fun start(intervalInSeconds: Int) {
        isSlideShowRunning = true
        // For example, 5 seconds gives 5000 ms; the first advance comes after one full interval,
        // not immediately.
        val delay = intervalInSeconds.toLong() * 1000
        handler.postDelayed(object: Runnable {
            override fun run() {
                if(runSlideShow()) {
                    handler.postDelayed(this, delay)
                }
            }
        }, delay)
    }

    /**
     * Removes posted callbacks so no pending runnable survives into a later start().
     */
    fun stop() {
        isSlideShowRunning = false
        handler.removeCallbacksAndMessages(null)
    }

    private fun runSlideShow():Boolean {
        if(isSlideShowRunning == false) {
            return false
        }

        if (mListingData.isNotEmpty() && mSlideShowPos >= 0) {
            mSlideShowPos++
            if (mSlideShowPos >= mListingData.size) {
                // Past the last cell, the slide show wraps to 0 and jumps there without animation
                // instead of smooth-scrolling back.
                mSlideShowPos = 0
                mViewPager!!.scrollToPosition(mSlideShowPos)
            } else {
                mViewPager!!.smoothScrollToPosition(mSlideShowPos)
            }
            return true
        }

        stop()
        return false
    }
}
