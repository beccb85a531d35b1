package com.beltalio.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.beltalio.R

class ItemView(context: Context?) : FrameLayout(context) {
    init {
        // Inflated with this view's own context, so no screen is held beyond its views.
        this.addView(LayoutInflater.from(context).inflate(R.layout.item_layout,null))
    }
    fun setDiamondProfit(profit:String)
    {
        val diamondProfit = this.findViewById<TextView>(R.id.diamond_profit)
        diamondProfit.text=profit
    }
}
