/*
 * Shows a paged list of rewards and lets the user reveal the card number and password behind a
 * reward. The presenter fetches pages and calls back into onLoadReward, which updates the shared
 * rewardList that the inner adapter reads directly. Tapping an eligible row goes through
 * tryFetchKm. It either reuses a password that has already been accepted or opens
 * InputPromotionDialog, whose onPromote asks the presenter for the card info. onLoadKmInfo then
 * keeps the password and shows a dialog with copy-on-tap fields.
 */
package com.beltalio.ui.my

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.beltalio.R
import com.beltalio.di.component.DaggerListComponent
import com.beltalio.di.module.AutoDisposeModule
import com.beltalio.mvp.p.RewardPresenter
import com.beltalio.mvp.v.KmView
import com.beltalio.mvp.v.LoadDataView
import com.beltalio.mvp.v.RewardListView
import com.beltalio.mvvm.model.ListResponseWrapper
import com.beltalio.mvvm.model.entity.KmInfo
import com.beltalio.mvvm.model.entity.Reward
import com.beltalio.ui.BaseActivity
import com.beltalio.util.DiffCallBack
import com.beltalio.util.copy
import com.beltalio.util.setGone
import com.beltalio.util.setVisible
import com.beltalio.util.Toasty
import com.beltalio.widget.InputPromotionDialog

import kotlinx.android.synthetic.main.activity_reward_list.*
import kotlinx.android.synthetic.main.item_withdraw_record.view.*
import kotlinx.android.synthetic.main.km_dialog_layout.view.*

import javax.inject.Inject

class RewardListActivity : BaseActivity(), LoadDataView<Reward>, RewardListView, KmView, InputPromotionDialog.Companion.OnPromoteListener {

    @Inject
    lateinit var presenter: RewardPresenter

    /**
     * Page number last reported by the server; refresh always asks for page 1 and load-more asks
     * for page + 1.
     */
    var page = 1
    /**
     * Backing list that the adapter reads directly, so it is changed in place and never replaced.
     */
    val rewardList = ArrayList<Reward>()
    private val adapter = RewardAdapter()
    /**
     * Reward id from the last tap, kept so onPromote can make the request after the password
     * dialog closes.
     */
    private var kmId = ""
    // Password that has already been accepted by the server
    private var pwd = ""
    // Password entered in the dialog, kept until the card info loads
    private var tmpPwd = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward_list)
        setSupportActionBar(toolbar)
        // Injection must come before the presenter is touched on the next lines.
        DaggerListComponent.builder().appComponent(appComponent).autoDisposeModule(AutoDisposeModule(this)).build().inject(this)
        // Both views are attached before init starts the first request, so its callbacks have a
        // target.
        presenter.rewardListView = this
        presenter.kmView = this
        init()
    }

    private fun init() {
        recyclerView.adapter = adapter
        smartRefresh.setOnRefreshListener {
            presenter.getRewardList(1)
        }
        smartRefresh.setOnLoadMoreListener {
            presenter.getRewardList(page + 1)
        }
        presenter.getRewardList(page)
    }

    override fun onLoadData(datas: List<Reward>) {
        // A snapshot is needed because rewardList is about to change in place, and DiffUtil
        // compares old against new.
        val oldList = ArrayList(rewardList)
        rewardList.clear()
        rewardList.addAll(datas)
        DiffUtil.calculateDiff(DiffCallBack(oldList, rewardList)).dispatchUpdatesTo(adapter)
    }

    override fun onLoadMore(datas: List<Reward>) {
        val oldList = ArrayList(rewardList)
        rewardList.addAll(datas)
        DiffUtil.calculateDiff(DiffCallBack(oldList, rewardList)).dispatchUpdatesTo(adapter)
    }

    override fun onLoadReward(body: ListResponseWrapper<Reward>) {
        page = body.currPage
        // For example, currPage 1 clears the list and shows the empty view when no data came back,
        // while currPage 3 just appends below what is already shown.
        when (body.currPage) {
            1 -> {
                rewardList.clear()
                // Clearing and notifying first means the diff below starts from an empty old list
                // on page 1.
                adapter.notifyDataSetChanged()
                if (body.dataList.isEmpty())
                    emptyView.setVisible()
                else
                    emptyView.setGone()
            }
            else -> {
            }
        }
        val oldList = ArrayList(rewardList)
        rewardList.addAll(body.dataList)
        DiffUtil.calculateDiff(DiffCallBack(oldList, rewardList)).dispatchUpdatesTo(adapter)
        // Load-more stays enabled only while the server reports hasMore == 1.
        smartRefresh.setEnableLoadMore(body.hasMore == 1)
        smartRefresh.finishRefresh()
        smartRefresh.finishLoadMore()
    }

    inner class RewardAdapter : RecyclerView.Adapter<RewardAdapter.ItemViewHolder>() {

        override fun getItemCount(): Int {
            return rewardList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(layoutInflater.inflate(R.layout.item_withdraw_record, parent, false))
        }

        override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
            viewHolder.bind()
        }

        inner class ItemViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
            fun bind() {
                // Reads the reward by adapterPosition rather than the position passed to
                // onBindViewHolder.
                val reward = rewardList[adapterPosition]
                view.withdraw_amount.setGone()
                view.withdraw_type.text = reward.name
                view.withdraw_date.text = reward.time
                view.withdraw_state.text = reward.status_txt
                // Only rewards with status 30 get a click listener; a row reused for another
                // reward loses it.
                if (reward.status == 30)
                    view.setOnClickListener(itemClickListener)
                else
                    view.setOnClickListener(null)
            }
        }

        private val itemClickListener = View.OnClickListener {
            // Maps the tapped row view back to its index in rewardList.
            val position = recyclerView.getChildAdapterPosition(it)
            val reward = rewardList[position]
            tryFetchKm(reward.id)
        }

    }

    private fun showKmAlertDialog(name: String, kmNumber: String, kmPassword: String) {
        val view = layoutInflater.inflate(R.layout.km_dialog_layout, null)
        view.km_name.text = name
        // The number and password get fixed label prefixes for display, but the copy handlers
        // below copy only the raw values.
        view.km_number.text = "卡号：" + kmNumber
        view.km_secret.text = "卡密：" + kmPassword
        view.dialog_button.text = "我知道了"
        val dialog = AlertDialog.Builder(this)
                .setView(view)
                .create()
                .apply {
                    show()
                }
        view.dialog_button.setOnClickListener {
            dialog.dismiss()
        }

        view.km_number.setOnClickListener {
            copy(this, kmNumber)
            Toasty.message("已复制卡号")
        }
        view.km_secret.setOnClickListener {
            copy(this, kmPassword)
            Toasty.message("已复制卡密")
        }
    }

    /**
     * The id is stored first so that onPromote can use it after the password is typed.
     */
    internal fun tryFetchKm(kmId: String) {
        this.kmId = kmId
        // When a password has already worked, the request goes straight through without asking
        // again.
        if (pwd.isNotEmpty()) {
            presenter.getKmInfo(this.kmId, pwd)
        } else {
            InputPromotionDialog.create(this, this)
        }
    }

    override fun onPromote(pwd: String) {
        // The typed password is held in tmpPwd and not pwd, so a password that has not yet
        // produced card info is never reused without prompting.
        this.tmpPwd = pwd
        presenter.getKmInfo(kmId, pwd)
    }

    override fun onLoadKmInfo(kmInfo: KmInfo) {
        // Only once card info arrives is the password promoted to pwd, so later taps skip the
        // password dialog.
        pwd = tmpPwd
        showKmAlertDialog(kmInfo.goodsName, kmInfo.kmNumber, kmInfo.kmPassword)
    }
}
