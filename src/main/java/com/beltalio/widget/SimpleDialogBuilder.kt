/*
 * Collects the title, content and button text, text sizes and color resource IDs for a one-button
 * dialog through chained setters, then `build` inflates `simple_dialog_layout`, wraps it in an
 * `AlertDialog` and copies the stored values into its title, content and button views. Text, sizes
 * and colors are read once, when `build` runs. The button's click handler reads the listener state
 * from this builder at click time, so a later `onButtonClick` call still affects an already built
 * dialog.
 */
package com.beltalio.widget

import android.app.AlertDialog
import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.beltalio.R

class SimpleDialogBuilder {

    /**
     * Only `onButtonClick` sets this. Assigning `buttonClickListener` directly leaves it false, so
     * the dialog's button then never calls that listener.
     */
    private var hasSetButtonClick: Boolean = false

    var buttonText: String = ""

    var buttonClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) { }
    }

    var content: String = ""

    /**
     * Applied through `TextView.textSize`, so the value is in sp.
     */
    var contentTextSize:Float = 14F

    /**
     * Must be a color resource ID, not an ARGB value, because `build` resolves it with
     * `ContextCompat.getColor`; the same holds for `titleTextColor`.
     */
    @ColorRes
    var contentTextColor: Int = R.color.appTextColorLight

    var title: String? = ""

    var titleTextSize:Float = 18F

    var titleTextColor: Int = R.color.colorPrimary

    fun buttonText(buttonText: String): SimpleDialogBuilder {
        this.buttonText = buttonText
        return this
    }

    fun onButtonClick(listener: View.OnClickListener): SimpleDialogBuilder {
        this.hasSetButtonClick = true
        this.buttonClickListener = listener
        return this
    }

    fun content(content: String): SimpleDialogBuilder {
        this.content = content
        return this
    }

    fun contentTextSize(contentTextSize: Float): SimpleDialogBuilder {
        this.contentTextSize = contentTextSize
        return this
    }

    fun contentTextColor(contentTextColor: Int): SimpleDialogBuilder {
        this.contentTextColor = contentTextColor
        return this
    }

    fun title(title: String): SimpleDialogBuilder {
        this.title = title
        return this
    }

    fun titleTextSize(textSize: Float): SimpleDialogBuilder {
        this.titleTextSize = textSize
        return this
    }

    fun titleTextColor(textColor: Int): SimpleDialogBuilder {
        this.titleTextColor = textColor
        return this
    }

    fun build(context: Context): AlertDialog {
        // Inflated with no parent; `setView` makes the dialog its container.
        val view = LayoutInflater.from(context).inflate(R.layout.simple_dialog_layout, null)
        val alertDialog = AlertDialog.Builder(context)
                .setView(view)
                .create()
        // Runs the listener first and then dismisses, so the dialog is still showing while the
        // listener runs; if the listener throws, `dismiss` is not reached.
        view.findViewById<TextView>(R.id.dialog_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (hasSetButtonClick) {
                    buttonClickListener.onClick(view)
                }
                alertDialog.dismiss()
            }
        })
        view.findViewById<TextView>(R.id.dialog_content).text = content
        view.findViewById<TextView>(R.id.dialog_content).textSize = contentTextSize
        view.findViewById<TextView>(R.id.dialog_content).setTextColor(
                ContextCompat.getColor(context,contentTextColor))
        view.findViewById<TextView>(R.id.dialog_title).text = title
        view.findViewById<TextView>(R.id.dialog_title).textSize = titleTextSize
        view.findViewById<TextView>(R.id.dialog_title).setTextColor(
                ContextCompat.getColor(context,titleTextColor))
        view.findViewById<TextView>(R.id.dialog_button).text = buttonText
        return alertDialog
    }
}
