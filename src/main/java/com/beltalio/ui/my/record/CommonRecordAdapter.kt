/*
 * RecyclerView adapter that shows CommonItemData rows, each inflated from one layout with title,
 * date and content text views. The rows live in the public datas field. setDatas appends with a
 * range insert and clear empties the list with a full refresh. Callers may also change datas
 * directly and then notify the adapter themselves.
 */
package com.beltalio.ui.my.record

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.beltalio.R

class CommonRecordAdapter : RecyclerView.Adapter<CommonRecordAdapter.ItemViewHolder>() {

    var datas: ArrayList<CommonItemData> = arrayListOf()

    // Appends the given items after the current ones
    fun setDatas(datas: List<CommonItemData>) {
        // An empty list returns early, so no change is announced.
        if (datas.isEmpty()) {
            return
        } else {
            // The old size is read before addAll so that the inserted range starts at the first
            // new row. For example, 3 existing items plus 2 new ones announces rows 3 and 4.
            val size = this.datas.size
            this.datas.addAll(datas)
            notifyItemRangeInserted(size, datas.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_common_record_layout, parent, false)
        return ItemViewHolder(v)

    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var date: TextView = itemView.findViewById(R.id.date)
        var content: TextView = itemView.findViewById(R.id.content)

        fun bind() {
            // The row is looked up in datas by the holder's adapterPosition, not by the position
            // argument of onBindViewHolder.
            val diamondItem = datas[adapterPosition]
            title.text = diamondItem.getItemTitle()
            date.text = diamondItem.getItemDate()
            content.text = diamondItem.getItemContent()
        }
    }

    fun clear() {
        datas.clear()
        // A full refresh is used because no removed range is reported.
        notifyDataSetChanged()
    }
}
