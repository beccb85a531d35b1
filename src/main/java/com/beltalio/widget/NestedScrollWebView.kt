package com.beltalio.widget

import android.content.Context
import android.support.v4.view.NestedScrollingChild
import android.support.v4.view.NestedScrollingChildHelper
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.WebView

/**
 * WebView that offers each vertical drag to a nested-scrolling parent first, scrolls itself by
 * what is left, and reports the amounts back to the parent.
 */
class NestedScrollWebView : WebView, NestedScrollingChild {
    private val TAG = "NestedScrollWebView"
    private val nestedScrollingChildHelper: NestedScrollingChildHelper

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        nestedScrollingChildHelper = NestedScrollingChildHelper(this)
        nestedScrollingChildHelper.isNestedScrollingEnabled = true

        val viewConfiguration = ViewConfiguration.get(context)
        mTouchSlop = viewConfiguration.scaledTouchSlop
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    private var mTouchSlop: Int
    private var lastY = 0f
    // Set once the gesture has scrolled this view or its parent; the page then gets no more of it.
    private var dragging = false
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val consumed = IntArray(2)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            lastY = event.y
            dragging = false
            this.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            // The page gets the touch too, so taps reach its links and buttons. Returning true on
            // ACTION_DOWN keeps the following MOVE and UP events coming to this view.
            super.onTouchEvent(event)
            return true
        }
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            // Positive when the finger moves up; e.g. lastY 500 and event.y 470 give dy 30.
            val dy = (lastY - event.y).toInt()
            nestedScrollingChildHelper.dispatchNestedPreScroll(0, dy, consumed, null)
            // The parent writes what it took of dy into consumed[1]; only the rest is scrolled
            // here.
            val unConsumed = dy - consumed[1]

            // Moves the remainder toward zero by the touch slop, never past it: with slop 8, 30
            // becomes 22, -30 becomes -22 and 5 becomes 0.
            val remain = if (unConsumed > 0) {
                Math.max(0, unConsumed - mTouchSlop)
            } else {
                Math.min(0, unConsumed + mTouchSlop)
            }
            scrollInternal(remain)
            // What neither the parent took nor this view scrolled (the slop) stays in the next
            // move's distance.
            lastY -= consumed[1] + remain
            if (!dragging && (consumed[1] != 0 || remain != 0)) {
                dragging = true
                // The page sees its gesture cancelled, so a drag is no tap or long press there.
                val cancel = MotionEvent.obtain(event)
                cancel.action = MotionEvent.ACTION_CANCEL
                super.onTouchEvent(cancel)
                cancel.recycle()
            }
        }
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            Log.i(TAG, "onTouchEvent:height: ${height} range: ${computeVerticalScrollRange()} offset: ${computeVerticalScrollOffset()}extent: ${computeVerticalScrollExtent()}")

        }

        // The nested scroll ends on UP, CANCEL or when a second pointer goes down.
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_DOWN -> stopNestedScroll()
        }
        // The page gets the events of a gesture that is no drag. Only ACTION_DOWN is reported as
        // handled.
        if (!dragging)
            super.onTouchEvent(event)
        return false
    }

    /**
     * The reported consumed amount is clamped to what is available: the offset when scrolling up,
     * range minus extent when scrolling down. E.g. offset 100 and remain -150 give realRemain
     * -100.
     */
    private fun scrollInternal(remain: Int) {
        val offset = computeVerticalScrollOffset()
        val range = computeVerticalScrollRange()
        val extent = computeVerticalScrollExtent()
        if (remain < 0) {
            val realRemain = Math.max(remain, -offset)//remain 是一个负数，需要取最大
            scrollBy(0, remain)
            dispatchNestedScroll(0, realRemain, 0, Math.min(0, remain - realRemain), null)
        } else {
            val realRemain = Math.min(remain, range - extent)//remain 是一个正数，需要取最小
            scrollBy(0, remain)
            dispatchNestedScroll(0, realRemain, 0, Math.max(0, remain - realRemain), null)
        }
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollingChildHelper.isNestedScrollingEnabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollingChildHelper.startNestedScroll(axes)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun stopNestedScroll() {
        nestedScrollingChildHelper.stopNestedScroll()
    }
}
