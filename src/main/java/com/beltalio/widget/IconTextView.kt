/*
 * A LinearLayout that inflates an icon-and-title layout and fills it from IconTextView attributes:
 * a drawable resource, the title text, and a pixel gap above the title.
 */
package com.beltalio.widget

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.beltalio.R

class IconTextView(context: Context, attrs: AttributeSet): LinearLayout(context,attrs) {
    lateinit var Icon: AppCompatImageView
    lateinit var title: AppCompatTextView

    init {
        // Inflated with no parent, then added as this layout's single child at the end of init.
        val view= LayoutInflater.from(context).inflate(R.layout.icon_text_view_layout,null)
        Icon=view.findViewById(R.id.icon)
        title=view.findViewById(R.id.title)
        val typedArray=context.obtainStyledAttributes(attrs, R.styleable.IconTextView)
        val icon=typedArray.getResourceId(R.styleable.IconTextView_IconSourceDrawableId,0)
        // A resource id of 0 means the attribute is absent, and the icon keeps whatever the layout
        // defines.
        if(icon!=0) {
            Icon.setImageResource(icon)
        }
        title.text=typedArray.getString(R.styleable.IconTextView_Title)
        val sep=typedArray.getDimensionPixelSize(R.styleable.IconTextView_Separator,0)
        // The cast requires the title's parent in the inflated layout to be a LinearLayout.
        // Separator defaults to 0, and the params are set back so the new margin takes effect.
        val lp=title.layoutParams as LinearLayout.LayoutParams
        lp.topMargin=sep
        title.layoutParams=lp
        typedArray.recycle()
        addView(view)
    }
}
