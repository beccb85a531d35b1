/*
 * Fragment that lists energy records page by page through UserPresenter's getEnergyRecordList. The
 * presenter is injected in onCreate, and this fragment is registered as its consumptionRecordView.
 * onViewCreated requests page 1, load-more requests the next page, and pull-to-refresh resets to
 * page 1. Responses arrive in onRecordLoad, which clears the list on page 1, disables load-more
 * when hasMore is 0, and appends records through the adapter's setDatas. Unlike the diamond list,
 * it does not update the hosting activity.
 */
package com.beltalio.ui.my.record

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import javax.inject.Inject

class EnergyFragment : BaseFragment(),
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
        userPresenter.consumptionRecordView = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.recyclerview, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is assigned before the first request because onRecordLoad uses it.
        adapter = CommonRecordAdapter()
        userPresenter.getEnergyRecordList(page)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        view.findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableAutoLoadMore(true)
        view.findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnLoadMoreListener {
            // ++page increments first, so the first load-more asks for page 2.
            userPresenter.getEnergyRecordList(++page)
        }
        view.findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener {
            // Resetting page and re-enabling load-more undoes the hasMore check made in
            // onRecordLoad.
            page = 1
            it.setEnableAutoLoadMore(true)
            it.setEnableLoadMore(true)
            userPresenter.getEnergyRecordList(page)
        }
    }

    override fun onRecordLoad(body: ConsumptionRecordBody) {
        // Page 1 replaces the list, and the empty view is shown only when that page has no
        // records.
        if (body.page == 1) {
            adapter.clear()
            if (body.recordList.isEmpty()) {
                view!!.findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.emptyView).visibility = View.GONE
            }
        }
        // A hasMore of 0 stops further load-more requests until the next refresh.
        if (body.hasMore == 0) {
            view!!.findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableLoadMore(false)
        }
        // setDatas appends the records and announces a range insert. An empty recordList leaves
        // the adapter unchanged.
        adapter.setDatas(body.recordList)
        // Both indicators are finished on every response, because the same callback serves
        // load-more and refresh.
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore()
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
    }
}
