/*
 * Scrolls the list forward one item every three seconds while the view is attached to a window.
 * Attaching starts a chain of delayed runnables on a Handler; each run calls scrollToNext, which
 * smooth-scrolls to the next position and reposts itself, or stops the chain. isScrollingOn keeps
 * a second chain from starting, and detaching drops any pending run.
 */
package com.galsavia.common.feature

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class AutoScrollRecyclerView : RecyclerView {
    private val runnableHandler = Handler()
    private var mCurrentPosition = 0
    private var mStartPosition = 0

    private val DELAY = 3000
    var scrollEnabled: Boolean = true
    private var userIntercepted = false
    private var isScrollingOn = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun setStartPosition(startPosition: Int) {
        mCurrentPosition = startPosition
        mStartPosition = startPosition
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_MOVE) {
            // A drag sets this flag and nothing in the class clears it, so the next tick stops the
            // chain, and a chain started by reattaching stops at its first tick.
            userIntercepted = true
        }
        return super.onTouchEvent(e)
    }

    private fun startScrolling() {
        if (isScrollingOn) return

        isScrollingOn = true

        runnableHandler.postDelayed(object : Runnable {

            override fun run() {
                if (scrollToNext()) runnableHandler.postDelayed(this, DELAY.toLong())
            }

        }, DELAY.toLong())
    }

    private fun stopScrolling() {
        if (!isScrollingOn) return

        // Clears the flag and drops any runnable still pending, so a later start runs one chain.
        isScrollingOn = false
        runnableHandler.removeCallbacksAndMessages(null)
    }

    private fun scrollToNext(): Boolean {

        if (!isScrollingOn || userIntercepted || !scrollEnabled) {
            stopScrolling()
            return false
        }

        // With no adapter set yet, returning true keeps the chain ticking until one is set.
        val adapter = adapter ?: return true

        val adapterCount = adapter.itemCount
        if (adapterCount <= 1 || mCurrentPosition < 0) {
            stopScrolling()
            return false
        }

        mCurrentPosition++

        if (mCurrentPosition >= adapterCount) {
            mCurrentPosition = 0
            stopScrolling()
            return false
        } else {
            smoothScrollToPosition(mCurrentPosition)
            return true
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startScrolling()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopScrolling()
    }

}
