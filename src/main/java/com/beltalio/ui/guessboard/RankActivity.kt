/*
 * Shows a ranking board for either the current or the previous period, chosen by a boolean intent
 * extra. That flag goes into Dagger through GameModule, and it sets the labels, the menu and
 * whether the claim button is shown. The activity registers itself as both views on the presenter
 * before the first getRankList call. Loaded data comes back through onLoadRankData, which fills
 * the adapter and stops the refresh indicators, and a successful claim comes back through
 * onRankProfitClaimed.
 */
package com.beltalio.ui.guessboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.beltalio.R
import com.beltalio.di.component.DaggerGameBaseComponent
import com.beltalio.di.module.AutoDisposeModule
import com.beltalio.di.module.GameModule
import com.beltalio.mvp.p.RankPresenter
import com.beltalio.mvp.v.RankDataView
import com.beltalio.mvp.v.RankProfitClaimView
import com.beltalio.mvvm.model.entity.RankModel
import com.beltalio.ui.BaseActivity
import com.beltalio.ui.StatusbarUtil
import com.beltalio.util.Utils
import kotlinx.android.synthetic.main.activity_guess_list.*

import javax.inject.Inject

class RankActivity : BaseActivity(), RankDataView, RankProfitClaimView {

    companion object {
        /**
         * Intent extra key; when it is absent the flag reads as false, which opens the current
         * board.
         */
        private const val YESTERDAY_KEY = "YesterdayKey"

        fun startForYesterday(context: Context) {
            val intent = Intent(context, RankActivity::class.java)
            intent.putExtra(YESTERDAY_KEY, true)
            context.startActivity(intent)
        }
    }

    /**
     * Filled from the intent extra in both initInjection and onCreate; false means the current
     * board.
     */
    var isYesterday: Boolean = false

    @Inject
    lateinit var rankPresenter: RankPresenter

    /**
     * Created with the activity; each load replaces its whole list.
     */
    val adapter = RankAdapter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guess_list)
        setSupportActionBar(toolbar)
        Utils.setStatusBar(this, false, false)
        StatusbarUtil.setStatusBarColor(this, R.color.color_guess_rank_primary)
        isYesterday = intent.getBooleanExtra(YESTERDAY_KEY, false)
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The entry that opens the previous board is only inflated on the current board, so the
        // yesterday screen cannot open another copy of itself.
        if (!isYesterday) menuInflater.inflate(R.menu.guess_rank_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Starts a new yesterday instance on top of this one, which stays on the back stack;
        // item!! throws if a null item arrives.
        if (item!!.itemId == R.id.yesterday_rank_board) startForYesterday(this)
        return super.onOptionsItemSelected(item)
    }

    override fun initInjection() {
        // Reads the extra directly rather than the field, so GameModule gets the flag from the
        // intent regardless of when onCreate assigns it.
        isYesterday = intent.getBooleanExtra(YESTERDAY_KEY, false)
        DaggerGameBaseComponent
                .builder()
                .appComponent(appComponent)
                .autoDisposeModule(AutoDisposeModule(this))
                .gameModule(GameModule(isYesterday))
                .build()
                .inject(this)
    }

    private fun init() {
        // The yesterday board swaps in its own labels and title, while the current board hides the
        // claim button, so claiming is only reachable on the previous period's board.
        if (isYesterday) {
            today_bean_text.text = "昨日盈利趣豆："
            today_rank_text.text = "昨日排名："
            toolbar.title = "昨日竞猜排行榜"
        } else {
            rank_btn.visibility = View.GONE
        }
        recyclerView.adapter = adapter
        smartRefresh.setOnRefreshListener { rankPresenter.getRankList() }
        // Both views are attached before getRankList, because the presenter delivers results to
        // them.
        rankPresenter.rankView = this
        rankPresenter.rankProfitClaimView = this

        rankPresenter.getRankList()
    }

    @SuppressLint("SetTextI18n")
    override fun onLoadRankData(rankModel: RankModel) {
        adapter.setData(rankModel.rankList)
        today_bean_num.text = rankModel.rankProfit
        // The rank arrives as a string: "0" means not ranked, and any other value is wrapped in
        // the ranking text, so "7" becomes 第7名.
        today_rank.text = if (rankModel.rank == "0") "未进入排名" else ("第" + rankModel.rank + "名")
        // Both are finished because this callback answers the initial load and pull-to-refresh
        // alike.
        smartRefresh.finishLoadMore()
        smartRefresh.finishRefresh()
    }

    @Suppress("UNUSED_PARAMETER")
    fun claimRankProfit(v: View) {
        rankPresenter.claimRankProfit()
    }

    override fun onRankProfitClaimed() {
        // Disabled after a successful claim so the button cannot be pressed again on this screen.
        rank_btn.isEnabled = false
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
