/*
 * Submits a withdrawal request built from a cash amount and pay password in one of two types, then
 * reports the API result or error to the attached WithDrawView.
 */
package com.beltalio.mvp.p

import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.WithDrawView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.request.WithDrawRequest
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseFunc
import javax.inject.Inject

/**
 *<p>
 *    提现逻辑
 *</p>
 * */
@ActivityScope
class WithDrawPresenter @Inject constructor(var restApi: RestApi) {
    /**
     * Assign before calling either withdraw method, because both subscribers read it.
     */
    lateinit var withdrawView:WithDrawView
    fun withdrawWx(cash:String,payPwd:String){
        val request = WithDrawRequest(cash,payPwd)
        request.setTypeWx()
        restApi.withdraw(request)
                .androidSchedule()
                .responseFunc()
                .subscribe({withdrawView.onWithDraw(it)},
                {withdrawView.onError(it)},{})

    }

    /**
     * Same flow as withdrawWx; only the request type set below differs.
     */
    fun withdrawAlipay(cash:String,payPwd:String){
        val request = WithDrawRequest(cash,payPwd)
        request.setTypeAlipay()
        restApi.withdraw(request)
                .androidSchedule()
                .responseFunc()
                .subscribe({withdrawView.onWithDraw(it)},
                        {withdrawView.onError(it)},{})

    }
}
