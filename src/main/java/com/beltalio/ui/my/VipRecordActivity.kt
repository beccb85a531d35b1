/*
 * Shows a paged list of VIP purchase records with pull-to-refresh and load-more. Refresh resets
 * the page counter and load-more advances it, and both ask the injected presenter for that page.
 * The presenter reports back through onLoadVipRecord, which either replaces or appends rows in the
 * shared records list. The inner adapter and view holder read that same list to draw each row.
 */
package com.beltalio.ui.my

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import com.beltalio.R
import com.beltalio.di.component.DaggerUserComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.v.VipRecordView
import com.beltalio.mvvm.model.entity.main.VipRecordItem
import com.beltalio.mvvm.model.entity.main.VipRecordModel
import com.beltalio.ui.BaseActivity
import com.beltalio.util.setGone
import com.beltalio.util.setVisible
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_vip_record.*
import kotlinx.android.synthetic.main.item_withdraw_record.view.*
import javax.inject.Inject

class VipRecordActivity : BaseActivity(), VipRecordView {

    /**
     * Filled by initInjection through the user component, and set up with this activity as its
     * record view in onCreate.
     */
    @Inject
    lateinit var userPresenter: UserPresenter



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_record)
        setSupportActionBar(toolbar)
        init()
        userPresenter.vipRecordView = this
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


    override fun initInjection() {
        DaggerUserComponent
                .builder()
                .appComponent(appComponent)
                .accountModule(AccountModule(this))
                .build()
                .inject(this)
    }


    /**
     * Both the adapter and the view holder read records, so every change to the list must be
     * followed by a notify call on this adapter.
     */
    var adapter = VipRecordAdapter()
    /**
     * Page number of the most recent request, starting at 1.
     */
    var page = 1

    var records = ArrayList<VipRecordItem>(12)
    private fun init() {


        recyclerView.adapter = adapter

        // A refresh always asks for page 1 again, whatever page is loaded.
        smartRefresh.setOnRefreshListener {
            page = 1
            userPresenter.getVipRecord(page)
        }
        smartRefresh.setOnLoadMoreListener {
            // The pre-increment stores the new page before the request. For example, with page 2
            // loaded, load-more asks for page 3.
            userPresenter.getVipRecord(++page)
        }
        userPresenter.getVipRecord(page)
    }


    override fun onLoadVipRecord(vipRecordModel: VipRecordModel) {
        // Only an empty first page shows the empty view, in place of any old rows, and ends a
        // refresh. An empty later page falls through and appends nothing.
        if (vipRecordModel.list.isEmpty() && page == 1) {
            emptyView.setVisible()
            records.clear()
            adapter.notifyDataSetChanged()
            smartRefresh.finishRefresh()
            return
        } else {
            emptyView.setGone()
        }
        when {
            // A refresh, or any first-page result, replaces the list and turns load-more back on.
            // This undoes an earlier end-of-data state. If neither case applies, nothing is added.
            smartRefresh.state == RefreshState.Refreshing || page == 1 -> {
                records.clear()
                records.addAll(vipRecordModel.list)
                adapter.notifyDataSetChanged()
                smartRefresh.setEnableLoadMore(true)
                page = 1
            }
            smartRefresh.state == RefreshState.Loading -> {
                // Only the new tail is announced. For example, with 12 rows held and 8 arriving,
                // start is 12, end is 20, and the call is notifyItemRangeInserted(12, 8).
                val start = records.size
                records.addAll(vipRecordModel.list)
                val end = records.size
                adapter.notifyItemRangeInserted(start, end - start)
            }
        }
        // A hasNextPage of 0 stops further load-more requests until the next first-page result
        // enables them again.
        if (vipRecordModel.hasNextPage == 0) {
            smartRefresh.setEnableLoadMore(false)
        }
        // Both spinners are finished on each path through this method, so the one that started the
        // request always stops.
        smartRefresh.finishRefresh()
        smartRefresh.finishLoadMore()
    }

    inner class VipRecordAdapter : RecyclerView.Adapter<VipItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipItemViewHolder {
            val inflate = layoutInflater.inflate(R.layout.item_withdraw_record, parent, false)
            return VipItemViewHolder(inflate)
        }

        override fun getItemCount(): Int {
            return records.size
        }

        override fun onBindViewHolder(viewHolder: VipItemViewHolder, position: Int) {
            viewHolder.bind()
        }
    }


    /**
     * Binds by adapterPosition, reading the row from the activity's records list rather than
     * taking an item as an argument.
     */
    inner class VipItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val item = records[adapterPosition]

            itemView.withdraw_type.text = item.vip_txt
            itemView.withdraw_date.text = item.createTime
            val string = item.amount + "元"
            itemView.withdraw_amount.text = SpannableString(string)

            // A status equal to this exact literal gets the complete color. Any other status,
            // including an empty one, gets orange.
            val intColor = if (item.status == "已支付") R.color.colorComplete else R.color.colorOrange

            val color = ContextCompat.getColor(itemView.context, intColor)
            itemView.withdraw_state.text = item.status

            itemView.withdraw_state.setTextColor(color)
        }
    }

    val TAG = "VipRecordActivity"
}
