/*
 * Fetches VIP info through the injected RestApi and forwards the result or the error to the
 * attached VipView, with AutoDispose ending the subscription when the scope provider's lifecycle
 * ends.
 */
package com.beltalio.mvp.p

import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.VipView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseFunc
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import javax.inject.Inject

/**
 * <p>
 *     Vip info loading logic
 * </p>
 * **/
@ActivityScope
class VipPresenter @Inject constructor(var restApi: RestApi,
                                       var scopeProvider: AndroidLifecycleScopeProvider){
    /**
     * Must be assigned before getVipInfo is called; the callbacks read it, and reading it
     * unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var vipView: VipView
    fun getVipInfo(){
        restApi.getVipInfo()
                .androidSchedule()
                .responseFunc()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({vipInfo->vipView.onLoadVipInfo(vipInfo)},
                        {vipView.onError(it)},{})

    }
}
