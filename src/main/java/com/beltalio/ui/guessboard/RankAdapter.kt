/*
 * Backs a ranking list with one header row at position 0, followed by one row per RankItem, so row
 * position p shows datas[p - 1]. The activity replaces the contents through setData.
 * getItemViewType picks the header or item type, onCreateViewHolder inflates the matching layout,
 * and each holder's bind reads its own adapterPosition to fill itself.
 */
package com.beltalio.ui.guessboard

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.beltalio.R
import com.beltalio.mvvm.model.entity.RankItem
import com.beltalio.widget.RankView
import com.makeramen.roundedimageview.RoundedImageView

class RankAdapter : RecyclerView.Adapter<RankAdapter.BaseViewHolder>() {
    /**
     * The adapter's own list; setData clears and refills it rather than keeping the caller's list.
     */
    val datas = ArrayList<RankItem>()

    /**
     * Reassigned from the parent's context on every onCreateViewHolder call.
     */
    lateinit var layoutInflater: LayoutInflater

    fun setData(datas: List<RankItem>) {
        this.datas.clear()
        this.datas.addAll(datas)
        // Full refresh, since the whole list may have changed.
        notifyDataSetChanged()
    }

    /**
     * bind takes no position; item holders read adapterPosition instead.
     */
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind()
    }

    class HeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun bind() {}
    }

    /**
     * Inner so that bind can read the adapter's datas.
     */
    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var rankView: RankView = itemView.findViewById(R.id.rank)
        var avatar: RoundedImageView = itemView.findViewById(R.id.userAvatar)
        var userName: AppCompatTextView = itemView.findViewById(R.id.userName)
        var energy: AppCompatTextView = itemView.findViewById(R.id.energy)
        var diamond: AppCompatTextView = itemView.findViewById(R.id.diamond)

        override fun bind() {
            // The top three rows get medal images and later rows show their number, so position 4
            // shows "4" for datas[3].
            when (adapterPosition) {
                1 -> rankView.setImageResource(R.drawable.ic_rank_1)
                2 -> rankView.setImageResource(R.drawable.ic_rank_2)
                3 -> rankView.setImageResource(R.drawable.ic_rank_3)
                else -> rankView.setText(adapterPosition.toString())
            }
            // Backgrounds alternate starting with white: positions 1, 3 and 5 are white, and 2 and
            // 4 use the rank colour.
            if ((adapterPosition - 1) % 2 == 0) {
                itemView.setBackgroundResource(R.color.white)
            } else itemView.setBackgroundResource(R.color.color_rank_bg)

            userName.text = datas[adapterPosition - 1].username
            Glide.with(itemView.context).load(datas[adapterPosition - 1].avatar).into(avatar)
            energy.text = datas[adapterPosition - 1].profit
            diamond.text = datas[adapterPosition - 1].reward_text

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == 1)
            return HeaderViewHolder(layoutInflater.inflate(R.layout.item_guess_rank_header, parent, false))
        return ItemViewHolder(layoutInflater.inflate(R.layout.item_guess_rank, parent, false))
    }

    /**
     * An empty list shows nothing, not even the header; 5 items give 6 rows.
     */
    override fun getItemCount() = if (datas.isEmpty()) 0 else datas.size + 1

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) = viewHolder.bind()

    /**
     * Type 1 is the header, and type 2 is every ranked row.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 1 else 2

}
