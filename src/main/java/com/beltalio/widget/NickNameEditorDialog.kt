/*
 * Builds an AlertDialog around an inflated nickname layout and wires its two controls: the button
 * passes the editor's current text to the listener, and the close image dismisses the dialog. The
 * button handler itself leaves the dialog open.
 */
package com.beltalio.widget

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.beltalio.R

class NickNameEditorDialog {
    companion object {
        fun create(context: Context, listener: OnPromoteListener): AlertDialog {
            val view = LayoutInflater.from(context).inflate(R.layout.nickname_edit_dialog_layout, null)
            val builder = AlertDialog.Builder(context, R.style.InputDialogInputStyle)
            val dialog = builder
                    .setView(view)
                    .create()
            // The EditText is looked up on each click, so the text passed on is whatever is typed
            // at that moment, possibly empty.
            view.findViewById<TextView>(R.id.dialog_button).setOnClickListener {
                val et = view.findViewById<EditText>(R.id.nicknameEditor)
                listener.onPromote(et.text.toString())
            }

            view.findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
                dialog.dismiss()
            }

            return dialog

        }

        interface OnPromoteListener {
            fun onPromote(nickName: String)
        }
    }
}
