/*
 * Declares four row-type constants and reports each of its fifteen positions as type 0, the value
 * of TYPE_APP_INFO, while each holder just wraps its inflated view.
 */
package com.beltalio.ui.money

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ForePlayAdapter : RecyclerView.Adapter<ForePlayAdapter.VH>() {
    val TYPE_APP_INFO = 0
    val TYPE_MESSAGE = 1
    val TYPE_TASK = 2
    val TYPE_APP_INTRODUCTION = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(0, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return 15
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: VH, position: Int) {

    }

    /**
     * itemView is declared again here as a var property over the base holder's field.
     */
    class VH(var itemView: View) : RecyclerView.ViewHolder(itemView){
    }
}
