/*
 * Loads the paged reward list and Km details for one screen through RestApi, and hands results or
 * errors to two view interfaces assigned after injection. Both calls are bound with AutoDispose to
 * the injected lifecycle scope, so a response arriving after that scope ends never reaches the
 * views.
 */
package com.beltalio.mvp.p

import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.KmView
import com.beltalio.mvp.v.RewardListView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.request.KmRequest
import com.beltalio.mvvm.model.request.PageIndexRequest
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseFunc
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import javax.inject.Inject

/**
 * desc: 奖励列表与 Km 信息的 Presenter
 *
 */
@ActivityScope
class RewardPresenter @Inject
constructor(var restApi: RestApi, var scopeProvider: AndroidLifecycleScopeProvider) {
    lateinit var rewardListView: RewardListView
    lateinit var kmView: KmView
    
    // Each call fetches only the page it is given, so the caller tracks which page to request
    // next.
    fun getRewardList(page: Int) {
        restApi.getRewardList(PageIndexRequest(page))
            .androidSchedule()
            .responseFunc()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({ rewardList -> rewardListView.onLoadReward(rewardList) },
                { throwable -> rewardListView.onError(throwable) }, { })
    }
    
    fun getKmInfo(kmId: String, pwd: String) {
        restApi.getKmInfo(KmRequest(kmId, pwd))
            .androidSchedule()
            .responseFunc()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({ kmInfo -> kmView.onLoadKmInfo(kmInfo) },
                { throwable -> kmView.onError(throwable) }, { })
    }
}
