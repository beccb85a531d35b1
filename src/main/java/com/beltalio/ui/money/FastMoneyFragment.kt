/*
 * Shows a fixed list of fifteen identical rows: onCreateView inflates the fragment layout, then
 * onViewCreated finds its RecyclerView and attaches the inner adapter, which inflates one row
 * layout per holder and sets the same app icon on each bind.
 */
package com.beltalio.ui.money

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.beltalio.R

class FastMoneyFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fast_money, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = FastMoneyAdapter()
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * The adapter is inner so it can use the fragment's layoutInflater property, and its row count
     * is a constant with no data behind it.
     */
    inner class FastMoneyAdapter : RecyclerView.Adapter<VH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = layoutInflater.inflate(R.layout.item_app_try_play, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.itemView.findViewById<ImageView>(R.id.app_icon).setImageResource(R.mipmap.app_snow_eagle)
        }

        override fun getItemCount() = 15
    }
}
