/*
 * A `WebView` subclass that reports each scroll change and each touch event to optional listeners
 * held in its properties, then lets `WebView` handle them as usual.
 */
package com.beltalio.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class WebViewEx:WebView {
    val TAG = "WebViewEx"
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var onScrollChangeListener:OnScrollChangeListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Runs after `super`, passing the new and old positions, e.g. scrolling down 30 px from
        // `t=100` gives `t=130`, `oldt=100`.
        onScrollChangeListener?.onScrollChange(l, t, oldl, oldt)
    }

    public interface OnScrollChangeListener{
        fun onScrollChange(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    var onTouchListener:OnTouchListener? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Fires before `super` for every motion event, moves included, without passing the event;
        // the return value still comes from `WebView`.
        onTouchListener?.onTouch()
        return super.onTouchEvent(event)
    }

    public interface OnTouchListener{
        fun onTouch()
    }
}
