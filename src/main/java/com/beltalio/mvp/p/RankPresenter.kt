/*
 * Loads a rank list for today or yesterday and claims a rank reward, passing results to two views.
 * The injected isYesterday flag is fixed for the presenter's lifetime and picks which list is
 * requested. Both calls go through AutoDispose tied to the scope provider, so they stop when that
 * lifecycle ends.
 */
package com.beltalio.mvp.p

import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.RankDataView
import com.beltalio.mvp.v.RankProfitClaimView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.entity.RankModel
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseFunc
import com.beltalio.util.responseVoidFunc
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import javax.inject.Inject
import javax.inject.Named

/**
 * 排行榜Presenter
 */
@ActivityScope
class RankPresenter @Inject constructor(var restApi: RestApi,
                                                       var scopeProvider: AndroidLifecycleScopeProvider,
                                                       @Named("isYesterday") var isYesterday: Boolean) {

    /**
     * rankView receives list results and rankProfitClaimView receives claim results; each must be
     * set before its call.
     */
    lateinit var rankView: RankDataView
    lateinit var rankProfitClaimView: RankProfitClaimView

    fun getRankList() {
        // With isYesterday true, getYesterdayRankList is called with the mode string "yesterday";
        // otherwise getTodayRankList is called with "today". Both use the same address and the
        // same handlers.
        if (isYesterday) {
            restApi.getYesterdayRankList("https://www.app-host.example/jcrank/jingcai_day", "yesterday")
                    .androidSchedule()
                    .responseFunc()
                    .`as`<ObservableSubscribeProxy<RankModel>>(AutoDispose.autoDisposable(scopeProvider))
                    .subscribe({ model ->
                        rankView.onLoadRankData(model)
                    }, { e -> rankView.onError(e) })
        } else {
            restApi.getTodayRankList("https://www.app-host.example/jcrank/jingcai_day", "today")
                    .androidSchedule()
                    .responseFunc()
                    .`as`<ObservableSubscribeProxy<RankModel>>(AutoDispose.autoDisposable(scopeProvider))
                    .subscribe({ model ->
                        rankView.onLoadRankData(model)
                    }, { e -> rankView.onError(e) })
        }
    }

    /**
     * The view hears of completion, and of an error through onError.
     */
    fun claimRankProfit() {
        // The next handler is empty, and onRankProfitClaimed is called only on completion, never
        // after an error.
        restApi.claimRankProfit("https://www.app-host.example/rank/get_jcrank_reward", "1")
                .androidSchedule()
                .responseVoidFunc()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({

                }, {
                    rankProfitClaimView.onError(it)
                }, { rankProfitClaimView.onRankProfitClaimed() })

    }
}
