/*
 * Shows a rank as a single child inside a FrameLayout, either an ImageView or a text view, picked
 * from XML attributes at inflation. Both setters reuse child 0 when it has the right type, and
 * otherwise clear the layout and recurse once to build a new child.
 */
package com.beltalio.widget

import android.content.Context
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import com.beltalio.R

class RankView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Applied only when setText runs, so changing it alone does not recolour existing text.
     */
    var textColor = Color.BLACK

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RankView)
        // When both rankImage and rankText are set, only the image is used; with neither, the view
        // stays empty.
        if (typedArray.hasValue(R.styleable.RankView_rankImage)) {
            setImageResource(typedArray.getResourceId(R.styleable.RankView_rankImage, 0))
        } else if (typedArray.hasValue(R.styleable.RankView_rankText)) {
            // Read before setText so the newly created child already gets this colour.
            textColor = typedArray.getColor(R.styleable.RankView_rankTextColor, Color.BLACK)
            val text = typedArray.getString(R.styleable.RankView_rankText) ?: ""
            setText(text)
        }
        typedArray.recycle()
    }

    fun setImageResource(@DrawableRes res: Int) {
        if (childCount == 0) {
            val child = ImageView(getContext())
            child.setImageResource(res)
            addView(child)
        } else {
            val childAt = getChildAt(0)
            if (childAt is ImageView) {
                childAt.setImageResource(res)
            } else {
                // After clearing, childCount is 0, so the recursive call takes the creation branch
                // and recurses no further.
                removeAllViews()
                setImageResource(res)
            }
        }
    }

    fun setText(text: String) {
        if (childCount == 0) {
            val child = AppCompatTextView(getContext())
            child.setTextColor(textColor)
            // The 18 sp size is set only on creation; a reused child keeps its current size.
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            child.text = text
            child.gravity = Gravity.CENTER
            addView(child)
        } else {
            val childAt = getChildAt(0)
            if (childAt is AppCompatTextView) {
                childAt.text = text
                childAt.gravity = Gravity.CENTER
                childAt.setTextColor(textColor)
            } else {
                removeAllViews()
                setText(text)
            }
        }

    }
}
