/*
 * Inflates the fast-money task screen and defines a RecyclerView adapter with item_app_try_play
 * rows. The adapter always reports 15 rows, and each shows the same app icon whatever its
 * position. Rows are built from the fragment's layoutInflater because the adapter is an inner
 * class.
 */
package com.beltalio.ui.my.task

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.beltalio.R
import com.beltalio.ui.BaseFragment

class TaskFastMoneyFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            =inflater.inflate(R.layout.fragment_task_fast_money,container,false)

    /**
     * As an inner class, the adapter can reach the fragment's layoutInflater. The fragment must be
     * attached when rows are created.
     */
    inner class FastMoneyAdapter: RecyclerView.Adapter<VH>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view  = layoutInflater.inflate(R.layout.item_app_try_play,parent,false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val appIcon = holder.itemView.findViewById<ImageView>(R.id.app_icon)
            appIcon.setImageResource(R.mipmap.app_snow_eagle)
        }

        // The count is fixed and does not depend on any data source.
        override fun getItemCount(): Int = 15

    }

    class VH( itemView:View): RecyclerView.ViewHolder(itemView)




}
