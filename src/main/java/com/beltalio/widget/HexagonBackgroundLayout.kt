/*
 * A FrameLayout that paints the hexagon drawable at its top-left corner after drawing its
 * children.
 */
package com.beltalio.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import com.beltalio.R

class HexagonBackgroundLayout: FrameLayout {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    // the one that inflation from a layout calls
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    val s : Float = 1.732f//步长
    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first and the bitmap last, so the image sits on top of them, not
        // behind them.
        super.dispatchDraw(canvas)
        canvas.drawBitmap(BitmapFactory.decodeResource(resources, R.drawable.hexagon),0f,0f,Paint())
    }
}
