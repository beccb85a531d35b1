/*
 * Fragment that lists diamond records page by page from UserPresenter. The presenter is injected
 * in onCreate, and this fragment becomes its consumptionRecordView. onViewCreated requests page 1,
 * load-more requests the next page, and pull-to-refresh resets to page 1. Every response returns
 * through onRecordLoad. That method pushes the diamond and bean totals to the hosting
 * MyDetailActivity, resets the list on page 1, stops load-more when hasMore is 0, and applies the
 * appended records to the adapter through a DiffUtil diff.
 */
package com.beltalio.ui.my.record

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.beltalio.R
import com.beltalio.di.component.DaggerAccountComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.v.DiamondRecordView
import com.beltalio.mvvm.model.entity.main.ConsumptionRecordBody
import com.beltalio.ui.BaseFragment
import com.beltalio.ui.my.MyDetailActivity
import com.beltalio.util.DiffCallBack
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import javax.inject.Inject

class DiamondFragment : BaseFragment(),
    DiamondRecordView {

    @Inject
    lateinit var userPresenter: UserPresenter

    var page: Int = 1

    lateinit var adapter: CommonRecordAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context is cast to AppCompatActivity, so the fragment must be attached to one.
        DaggerAccountComponent.builder().accountModule(AccountModule(context as AppCompatActivity))
            .appComponent(appComponent).build().inject(this)
        // Registers this fragment so the presenter can deliver results to onRecordLoad.
        userPresenter.consumptionRecordView = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.recyclerview, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created before the first request because onRecordLoad reads and updates
        // it.
        adapter = CommonRecordAdapter()
        userPresenter.getDiamondRecordList(page)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        view.findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableAutoLoadMore(true)
        view.findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnLoadMoreListener {
            // ++page increments before the call, so the first load-more asks for page 2.
            userPresenter.getDiamondRecordList(++page)
        }
        view.findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener {
            // Refresh turns load-more back on, since onRecordLoad disables it once a response
            // reports no further pages.
            page = 1
            it.setEnableAutoLoadMore(true)
            it.setEnableLoadMore(true)
            userPresenter.getDiamondRecordList(page)
        }
    }

    override fun onRecordLoad(body: ConsumptionRecordBody) {
        (context as MyDetailActivity).setDiamondAndBean(body.diamondNumber, body.beanNumber)
        // Snapshot of the previous items, diffed against the updated list below
        val lastData = ArrayList<CommonItemData>(adapter.datas)
        // Page 1 starts a fresh list. The adapter is emptied, and the empty view is shown only
        // when that first page has no records.
        if (body.page == 1) {
            adapter.clear()
            if (body.recordList.isEmpty()) {
                view!!.findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.emptyView).visibility = View.GONE
            }
        }
        // When hasMore is 0, load-more is disabled until the next refresh.
        if (body.hasMore == 0) {
            view!!.findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableLoadMore(false)
        }
        adapter.datas.addAll(body.recordList)
        // The snapshot is compared with the updated list through DiffCallBack, with move detection
        // turned off, and the result is dispatched so the adapter receives individual row changes.
        val result = DiffUtil.calculateDiff(DiffCallBack(lastData, adapter.datas), false)
        result.dispatchUpdatesTo(adapter)
        // Both finish calls run on every response, so whichever indicator is active, load-more or
        // refresh, is stopped.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore()
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
    }
}
