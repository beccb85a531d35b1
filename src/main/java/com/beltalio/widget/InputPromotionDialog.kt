/*
 * Shows a text-input alert dialog and passes the entered text to the listener when the positive
 * button is pressed.
 */
package com.beltalio.widget

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.view.LayoutInflater
import com.beltalio.R

class InputPromotionDialog{
    companion object {
        interface OnPromoteListener{
            fun onPromote(pwd:String)
        }
        /**
         * Builds and shows the dialog at once and returns nothing, so the caller holds no handle
         * to it.
         */
        fun create(context: Context,listener:OnPromoteListener)
        {
            val view=LayoutInflater.from(context).inflate(R.layout.simple_input_dialog_layout,null)
            AlertDialog.Builder(context,R.style.InputDialogInputStyle)
                    .setView(view)
                    .setPositiveButton("确定", { p, _ ->
                        val text=view.findViewById<AppCompatEditText>(R.id.payPwdEditor)
                        // The text is read when the button is clicked, and the listener runs
                        // before the dialog is dismissed. The negative button only dismisses and
                        // never calls the listener.
                        listener.onPromote(text.text.toString())
                        p.dismiss()
                    })
                    .setNegativeButton("取消",{p,_->p.dismiss()})
                    .create().show()
        }
    }
}
