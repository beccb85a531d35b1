/*
 * Inflates one item_vip_privilege_layout row per entry in privileges, and assigning either
 * privileges or itemCounts redraws the whole list through notifyDataSetChanged.
 */
package com.beltalio.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.beltalio.R
import com.beltalio.mvvm.model.entity.VipItem

class VipPrivilegeAdapter:RecyclerView.Adapter<VipPrivilegeAdapter.ItemViewHolder>(){
    /**
     * Created on the first onCreateViewHolder call and reused for later rows.
     */
    var layoutInflater:LayoutInflater ?= null

    /**
     * The assigned list is stored as given and every row is redrawn.
     */
    var privileges: List<VipItem> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var itemCounts:Int = 0
        set(value){
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        if(layoutInflater == null){
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val view = layoutInflater!!.inflate(R.layout.item_vip_privilege_layout,parent,false)
        return ItemViewHolder(view)
    }

    /**
     * The row count comes from privileges.size only.
     */
    override fun getItemCount(): Int {
        return privileges.size
    }

    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {

    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
