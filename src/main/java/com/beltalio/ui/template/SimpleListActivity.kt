/*
 * An abstract base screen for lists. onCreate inflates the list layout and passes the
 * SmartRefreshLayout's pull-to-refresh gesture to the subclass's onRefresh. The subclass then
 * calls onRefreshComplete or onLoadMoreComplete to stop the matching indicator.
 */
package com.beltalio.ui.template

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.beltalio.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

abstract class SimpleListActivity<T> : AppCompatActivity() {


    abstract fun onLoadMore()
    abstract fun onRefresh()

    fun renderMore(dataList: List<T?>) {
    }

    /**
     * Each call looks the layout up by id again, so these work only after onCreate has set the
     * content view.
     */
    fun onLoadMoreComplete() = findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore()

    fun onRefreshComplete() = findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()

    abstract fun getToolBarTitle(): String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_simple_list)
        findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@SimpleListActivity.onRefresh()
            }
        })
    }

}
