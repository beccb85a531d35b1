/*
 * Requests an Alipay sign string or a diamond payment for a VIP type and reports each result to
 * its own view. Both subscriptions are bound through AutoDispose to the injected lifecycle scope
 * provider, so they are disposed when that lifecycle ends and no view callback fires after that.
 */
package com.beltalio.mvp.p

import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.AlipayView
import com.beltalio.mvp.v.DiamondPayView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseFunc
import com.beltalio.util.responseVoidFunc
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import javax.inject.Inject

/**
 * 支付Presenter
 */
@ActivityScope
class PayPresenter @Inject constructor(var restApi: RestApi,
                                       var converter: AndroidLifecycleScopeProvider) {
    /**
     * Each is lateinit, so assign the view a method reports to before calling that method.
     */
    lateinit var aliPayView: AlipayView
    lateinit var diamondPayView: DiamondPayView

    fun getAlipaySign(userid: String, viptype: String, payType: String) {
        restApi.getAlipaySign("https://www.app-host.example/payment/pay", userid, viptype, payType, "0")
                .androidSchedule()
                .responseFunc()
                .`as`<ObservableSubscribeProxy<String>>(AutoDispose.autoDisposable(converter))
                .subscribe({ value ->
                    aliPayView.onAlipay(value)
                }, { e -> aliPayView.onError(e) })
    }

    fun payVipByDiamond(userid: String, viptype: String, payType: String) {
        // Success is signalled only on completion, through onDiamondPay; the next handler is left
        // empty.
        restApi.payByDiamond("https://www.app-host.example/ucenter_payment/do_quzuan", userid, viptype, payType, "0")
                .androidSchedule()
                .responseVoidFunc()
                .`as`(AutoDispose.autoDisposable(converter))
                .subscribe({},
                        { e -> diamondPayView.onError(e) },
                        { diamondPayView.onDiamondPay() })
    }
}
