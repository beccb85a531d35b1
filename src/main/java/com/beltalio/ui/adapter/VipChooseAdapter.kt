/*
 * Shows VipItem entries as selectable cards and reports which one the user taps. bind fills each
 * card and picks its background from vip_txt. A shared click listener moves the choice from prev
 * to curr, rebinds both rows so only the chosen card shows level 1 of its background, then calls
 * itemChosenListener. onCreateViewHolder must run before any click, since it stores the
 * RecyclerView the listener reads positions from, and itemChosenListener must be set before the
 * first tap.
 */
package com.beltalio.ui.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.LevelListDrawable
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.beltalio.R
import com.beltalio.mvvm.model.entity.VipItem
import com.beltalio.util.sp2px

class VipChooseAdapter:RecyclerView.Adapter<VipChooseAdapter.ItemViewHolder>(){
    /**
     * Created on the first onCreateViewHolder call and reused for every later row.
     */
    var layoutInflater:LayoutInflater ?= null
    var vipModels = arrayListOf<VipItem>()
    var recyclerView: RecyclerView? = null
    lateinit var itemChosenListener: OnItemChosenListener

    var prev = -1
    /**
     * Chosen position, compared with adapterPosition in bind; -1 means nothing is chosen yet.
     */
    var curr = -1


    /**
     * Refills the same list object in place, then redraws every row.
     */
    fun setVipModels(models:List<VipItem>){
        vipModels.clear()
        vipModels.addAll(models)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        if(layoutInflater == null){
            layoutInflater = LayoutInflater.from(parent.context)
            // Kept so itemClickListener can map a clicked row view back to its adapter position.
            recyclerView = parent as RecyclerView
        }
        val view = layoutInflater!!.inflate(R.layout.item_vip_type_layout,parent,false)
        return ItemViewHolder(view)
    }


    override fun getItemCount(): Int {
        return vipModels.size
    }

    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        viewHolder.bind()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var vipPrice: TextView = itemView.findViewById(R.id.vip_money)
        var vipPeriod: TextView = itemView.findViewById(R.id.vip_period)
        var vipName: TextView = itemView.findViewById(R.id.vip_name)
        var suggestedImage:ImageView = itemView.findViewById(R.id.suggsted_image)

        @SuppressLint("SetTextI18n")
        fun bind(){

            itemView.setOnClickListener(itemClickListener)
            val item = vipModels[this.adapterPosition]

            val price: CharSequence = "¥${item.cost}"
            val spanStr = SpannableString(price)

            // For a cost of 30 the text is "¥30": span 0..1 sizes the currency sign at 11sp, span
            // 1..3 sizes the digits at 18sp.
            spanStr.setSpan(AbsoluteSizeSpan(itemView.context.sp2px(11f)),0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spanStr.setSpan(AbsoluteSizeSpan(itemView.context.sp2px(18f)),1,spanStr.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            vipPrice.text = spanStr


            vipPeriod.text = "（${item.period_days}天）"
            vipName.text = item.vip_txt


            suggestedImage.visibility = if(item.isSuggested ) View.VISIBLE else View.INVISIBLE


            if(item.vip_txt == "SVIP")
                itemView.setBackgroundResource(R.drawable.svip_selector)

            if(item.vip_txt == "金卡VIP")
                itemView.setBackgroundResource(R.drawable.vip_selector)

            // level 1 of the selector drawable marks the chosen item
            if(adapterPosition == curr){
                (itemView.background as LevelListDrawable).level = 1
            }
            else{
                (itemView.background as LevelListDrawable).level = 0
            }

        }
    }

    /**
     * One listener is shared by all rows, so the position comes from the clicked view rather than
     * from a holder.
     */
    val itemClickListener = View.OnClickListener {
        val index = recyclerView!!.getChildAdapterPosition(it)

        prev = curr
        curr = index
        // Rebinding both rows clears the old highlight and draws the new one.
        notifyItemChanged(prev)
        notifyItemChanged(curr)

        itemChosenListener.onItemChosen(index)
    }

    interface OnItemChosenListener{
        fun onItemChosen(index:Int)
    }
}
