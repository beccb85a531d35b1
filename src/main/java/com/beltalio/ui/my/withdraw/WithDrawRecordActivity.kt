/*
 * Shows the user's withdrawal records in a paged list with pull-to-refresh and load-more. A
 * refresh fetches the first page and replaces the adapter's list, while each load-more increments
 * pageIndex and asks the presenter for that page, whose result is appended. The total reported
 * with each page decides whether load-more stays enabled. The inner adapter binds each record's
 * status, type, date and amount into a row.
 */
package com.beltalio.ui.my.withdraw

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.beltalio.R
import com.beltalio.di.component.DaggerUserComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.v.WithDrawRecordView
import com.beltalio.mvvm.model.entity.main.WithDrawRecord
import com.beltalio.mvvm.model.entity.main.WithDrawRecordBody
import com.beltalio.ui.BaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_with_draw_record.*
import kotlinx.android.synthetic.main.item_withdraw_record.view.*

class WithDrawRecordActivity : BaseActivity(), WithDrawRecordView {

    @Inject
    lateinit var userPresenter: UserPresenter

    override fun initInjection() {
        DaggerUserComponent.builder().accountModule(AccountModule(this))
                .appComponent(appComponent).build().inject(this)
        userPresenter.withdrawRecordView = this
    }

    lateinit var recordAdapter: RecordAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_draw_record)
        setSupportActionBar(toolbar)

        init()
    }

    private fun init() {
        recordAdapter = RecordAdapter()
        recyclerView.adapter = recordAdapter

        smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so the first load-more after a refresh asks for
                // page 2.
                pageIndex++
                userPresenter.getWithDrawRecord(pageIndex)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Load-more is switched off while the first page reloads, and only onPageRefresh
                // switches it back on.
                smartRefresh.setEnableLoadMore(false)
                pageIndex = 1
                userPresenter.getFirstPageWithDrawRecord()
            }
        })
        userPresenter.getFirstPageWithDrawRecord()
    }

    private var pageIndex = 1

    override fun onPageRefresh(it: WithDrawRecordBody) {
        if (it.data.isEmpty()) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
        recordAdapter.setDatas(it.data)
        pageIndex = 1
        // With a total of 25 and a first page of 10, itemCount 10 is below 25, so load-more stays
        // on; with 8 items of a total of 8 it turns off.
        smartRefresh.setEnableLoadMore(recordAdapter.itemCount < it.total)
        smartRefresh.finishRefresh()
    }

    override fun onNextPageLoad(it: WithDrawRecordBody) {
        if (it.data.isNotEmpty()) {
            // The check uses the count before appending: with a total of 25, pages of 10, 10 and 5
            // are all appended (counts 0, 10 and 20 are below 25), and only the next, empty page
            // turns load-more off.
            if (recordAdapter.itemCount < it.total) {
                recordAdapter.addDatas(it.data)
            } else
                smartRefresh.setEnableLoadMore(false)
        } else
            smartRefresh.setEnableLoadMore(false)
        // Runs on every path, so the load-more indicator stops whether or not items were added.
        smartRefresh.finishLoadMore()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    inner class RecordAdapter : RecyclerView.Adapter<RecordAdapter.VH>() {

        var datas = ArrayList<WithDrawRecord>()

        fun setDatas(datas: List<WithDrawRecord>) {
            this.datas.clear()
            this.datas.addAll(datas)
            notifyDataSetChanged()
        }

        fun addDatas(datas: List<WithDrawRecord>) {
            // The old size becomes the first inserted index: 10 existing rows plus 10 new ones
            // notify positions 10 to 19.
            val pos = this.datas.size
            this.datas.addAll(datas)
            // True only when both the old list and the new batch were empty.
            if (this.datas.size == 0) return
            // the second argument is the number of newly inserted items
            notifyItemRangeInserted(pos, this.datas.size - pos)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(layoutInflater.inflate(R.layout.item_withdraw_record, parent, false))
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind()
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bind() {
                // Reads the record by adapterPosition rather than by the position passed to
                // onBindViewHolder.
                val record = datas[adapterPosition]

                itemView.withdraw_state.text = record.statusText
                itemView.withdraw_type.text = record.typeText
                itemView.withdraw_date.text = record.date
                // The amount string gets the 元 suffix as it stands, with no number formatting.
                itemView.withdraw_amount.text = record.money + "元"

                // Only status 30 uses colorComplete; every other status, including unknown ones,
                // is shown in colorOrange.
                val res = if (record.status != 30) R.color.colorOrange
                else R.color.colorComplete
                itemView.withdraw_state
                        .setTextColor(ContextCompat.getColor(itemView.context, res))
            }
        }
    }
}
