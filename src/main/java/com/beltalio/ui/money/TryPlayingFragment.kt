/*
 * Builds a fifteen-row list that mixes two category headers with app rows. onViewCreated attaches
 * TryPlayAdapter, whose getItemViewType marks position 0 as the new-games header, position 7 as
 * the hot-games header and every other position as an app entry. onCreateViewHolder picks the
 * category or app layout from that type, and each holder's bind reads its own type back to fill in
 * either the header text and icon or the app icon and name. Tapping any row opens
 * TryPlayDetailActivity.
 */
package com.beltalio.ui.money

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.beltalio.R
import com.beltalio.ui.BaseFragment
import com.beltalio.util.quickStartActivity

class TryPlayingFragment : BaseFragment() {
    private val TAG = "TryPlayingFragment"


    /**
     * These type codes are shared by the adapter, which assigns them, and VH.bind, which reads
     * them back through getItemViewType.
     */
    val TYPE_APP = 0
    val TYPE_NEW = 1
    val TYPE_HOT = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_try_playing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = TryPlayAdapter()
    }

    /**
     * The holder is inner so bind can see the type constants and pass the fragment to
     * quickStartActivity.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var hasFinish: Boolean = false
        var finishBtn: Button? = null
        var appIcon: ImageView? = null
        var appName: TextView? = null
        var appDesc: TextView? = null
        var appReward: TextView? = null
        var rewardLayout: LinearLayout? = null
        var appCategoryIcon: ImageView? = null
        var appCategoryName: TextView? = null


        /**
         * findViewById returns null for an id the inflated layout lacks, so the fields are
         * nullable and bind touches them only through safe calls.
         */
        init {
            appIcon = itemView.findViewById(R.id.app_icon)
            appName = itemView.findViewById(R.id.app_name)
            appDesc = itemView.findViewById(R.id.app_desc)
            appReward = itemView.findViewById(R.id.appReward)

            appCategoryIcon = itemView.findViewById(R.id.app_category_icon)
            appCategoryName = itemView.findViewById(R.id.app_category)
        }

        @SuppressLint("MissingPermission", "LogNotTimber")
        fun bind() {
            // This returns the type the adapter gave this holder when it was created, so it
            // matches the layout inflated for it.
            val type = getItemViewType()
            if (type == TYPE_APP) {
                appIcon?.setImageResource(R.mipmap.app_carrot)
                appName?.text = "保卫萝卜"
            } else if (type == TYPE_NEW) {
                appCategoryName?.text = "新上线游戏"
                appCategoryIcon?.setImageResource(R.drawable.ic_app_new)
            } else if (type == TYPE_HOT) {
                appCategoryName?.text = "最热游戏"
                appCategoryIcon?.setImageResource(R.drawable.ic_app_hot)
            }
            // The listener is set on every bind, which replaces the previous listener of a
            // recycled row.
            itemView.setOnClickListener {
                quickStartActivity(this@TryPlayingFragment, TryPlayDetailActivity::class.java)
            }
        }
    }

    inner class TryPlayAdapter : RecyclerView.Adapter<VH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            if (viewType == TYPE_HOT || viewType == TYPE_NEW) {
                val view =
                    layoutInflater.inflate(R.layout.item_app_try_play_category, parent, false)
                return VH(view)
            } else {
                val view = layoutInflater.inflate(R.layout.item_app_try_play, parent, false)
                return VH(view)
            }
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind()
        }

        /**
         * Example: of the 15 positions, 0 and 7 are headers and the other 13 are app rows.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return TYPE_NEW
            }
            if (position == 7) {
                return TYPE_HOT
            }
            return TYPE_APP
        }

        override fun getItemCount() = 15
    }
}
