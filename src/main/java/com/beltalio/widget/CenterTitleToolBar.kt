/*
 * Replaces Toolbar's built-in title with its own centred text view. initialize reads the title,
 * colour and text appearance from the Toolbar styleable attributes, builds an AppCompatTextView
 * with centre gravity and adds it as a child. Both setTitle overrides write into that view, and
 * the resource-id overload resolves the string and passes it to the CharSequence one.
 */
package com.beltalio.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.annotation.StringRes
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import com.beltalio.R

class CenterTitleToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.toolbarStyle) : Toolbar(context, attrs, defStyleAttr) {
    var myTitleTextView: AppCompatTextView? = null

    init {
        initialize(context, attrs, defStyleAttr)
    }

    @SuppressLint("PrivateResource")
    private fun initialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Clears the base title so Toolbar's own title view does not appear next to the custom
        // one.
        super.setTitle(null)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Toolbar, defStyleAttr, 0)
        // Without a titleTextColor attribute, the title is white.
        val titleTextColor = typedArray.getColor(R.styleable.Toolbar_titleTextColor, Color.WHITE)
        val titleTextAppearance = typedArray.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0)
        val title = typedArray.getString(R.styleable.Toolbar_title)
        typedArray.recycle()
        myTitleTextView = AppCompatTextView(context)
        val titleLayoutParams = Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        titleLayoutParams.gravity = Gravity.CENTER
        myTitleTextView!!.layoutParams = titleLayoutParams
        myTitleTextView!!.text = title
        myTitleTextView!!.setTextColor(titleTextColor)
        // An explicit titleTextAppearance is used if set, otherwise the AppCompat Title style.
        // Either is applied after setTextColor, so an appearance that defines a text colour
        // overrides titleTextColor.
        if (titleTextAppearance != 0) {
            // setTextAppearance(int) exists only from API 23 (M); older devices need the overload
            // that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                myTitleTextView!!.setTextAppearance(titleTextAppearance)
            } else {
                myTitleTextView!!.setTextAppearance(context, titleTextAppearance)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                myTitleTextView!!.setTextAppearance(R.style.TextAppearance_AppCompat_Title)
            } else {
                myTitleTextView!!.setTextAppearance(context, R.style.TextAppearance_AppCompat_Title)
            }
        }
        this.addView(myTitleTextView)
    }

    override fun setTitle(title: CharSequence) {
        // This one fixed title is ignored, so the view keeps its previous text.
        if (TextUtils.equals(title, "趣味星球")) {
            return
        }

        // The guard skips calls made while the field is still null, for example before initialize
        // has assigned it.
        if (myTitleTextView != null) {
            myTitleTextView!!.text = title
        }
    }

    override fun setTitle(@StringRes resId: Int) {
        setTitle(resources.getString(resId))
    }
}
