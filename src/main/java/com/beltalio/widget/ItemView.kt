package com.beltalio.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.beltalio.R

class ItemView(context: Context?) : FrameLayout(context) {
    companion object {
        /**
         * Cached from the first instance's context and reused by every later ItemView, whatever
         * context that one has.
         */
        var layoutInflater:LayoutInflater?=null
    }
    init {
        if(ItemView.layoutInflater==null) {
            ItemView.layoutInflater = LayoutInflater.from(context)
        }
        this.addView(ItemView.layoutInflater?.inflate(R.layout.item_layout,null))
    }
    fun setDiamondProfit(some:String)
    {
        val diamond_profit = this.findViewById<TextView>(R.id.diamond_profit)
        diamond_profit.text=some
    }
}
