/*
 * Inflates the try-play task screen and attaches TaskTryPlayAdapter to its recyclerView once the
 * view exists. The adapter inflates item_task_tryplay rows with the fragment's layoutInflater. It
 * always reports 15 rows and binds the same icon to every position, so it has no per-item data
 * yet.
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

class TaskTryPlayFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            =inflater.inflate(R.layout.fragment_task_try_play,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // This must run in onViewCreated, after inflation, so that findViewById can find the
        // recyclerView in the inflated layout.
        recyclerView.adapter = TaskTryPlayAdapter()
    }

    inner class TaskTryPlayAdapter: RecyclerView.Adapter<VH>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view  = layoutInflater.inflate(R.layout.item_task_tryplay,parent,false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val appIcon = holder.itemView.findViewById<ImageView>(R.id.app_icon)
            // Every position gets the same fixed image because the adapter keeps no list to index
            // by position.
            appIcon.setImageResource(R.mipmap.app_snow_eagle)
        }

        override fun getItemCount(): Int = 15

    }

    class VH(itemView:View): RecyclerView.ViewHolder(itemView)



}
