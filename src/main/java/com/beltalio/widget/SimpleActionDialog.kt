/*
 * Collects the dialog's content text, action text, action listener and action text color and size
 * through chained setters that each return the same Builder. build() then inflates the custom
 * layout, creates and shows an AlertDialog, and fills the content and action views from these
 * fields. The positive view runs the listener and then dismisses the dialog, while the negative
 * view only dismisses it.
 */
package com.beltalio.widget

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.beltalio.R

class SimpleActionDialog {
    class Builder(private val context: Context) {
        private var actionText: String? = null
        private var contentText: String? = null
        /**
         * Set only by action(), so action() must be called before the positive view is tapped, or
         * reading this field throws.
         */
        private lateinit var listener: View.OnClickListener
        @ColorRes
        private var actionTextColor: Int = R.color.appTextColorPrimary
        private  var actionTextSize: Int = 14
        @ColorRes
        private  var contentTextColor: Int = R.color.appTextColorPrimary

        fun content(content:String):Builder{
            this.contentText = content
            return this
        }

        fun action(actionText: String, listener: android.view.View.OnClickListener): Builder {
            this.actionText = actionText
            this.listener = listener
            return this
        }

        fun actionTextColor(actionTextColor: Int): Builder {
            this.actionTextColor = actionTextColor
            return this
        }

        /**
         * The value is taken in sp, since build() passes it to TextView.textSize. For example, 14
         * gives 14sp.
         */
        fun actionTextSize(actionTextSize: Int): Builder {
            this.actionTextSize = actionTextSize
            return this
        }

        /**
         * Each call inflates and shows a new dialog, so calling it twice shows two dialogs.
         */
        fun build() {
            val customView = LayoutInflater.from(context).inflate(R.layout.layout_action_dialog, null)
            val alertDialog = AlertDialog.Builder(this.context)
                    .setView(customView)
                    .create()
            alertDialog.show()
            customView.findViewById<TextView>(R.id.dialog_content).text = contentText
            customView.findViewById<TextView>(R.id.dialog_content).setTextColor(ContextCompat.getColor(context, contentTextColor))
            // Without action() the positive action keeps its default text.
            actionText?.let { customView.findViewById<TextView>(R.id.positiveTextView).text = it }
            customView.findViewById<TextView>(R.id.positiveTextView).setTextColor(ContextCompat.getColor(context, actionTextColor))
            customView.findViewById<TextView>(R.id.positiveTextView).textSize = actionTextSize.toFloat()
            // The listener runs before dismiss(), so the dialog is still showing while the
            // listener runs.
            customView.findViewById<TextView>(R.id.positiveTextView).setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View?) {
                    listener.onClick(v)
                    alertDialog.dismiss()
                }

            })
            customView.findViewById<TextView>(R.id.negativeTextView).setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View?) {
                    alertDialog.dismiss()

                }
            })

        }

        /**
         * Applies no settings of its own.
         */
        fun buildDefault(){
            build()
        }

    }
}
