/*
 * Drives the two network calls of an account-binding screen: requesting a bind SMS code and
 * binding an ali account. Each request goes through androidSchedule and responseVoidFunc and sends
 * any failure to the matching view's onError. When a bind completes, the first locally stored user
 * gets the new account details and is saved before the view is told. Both view fields are lateinit
 * and must be assigned before the method that uses them is called.
 */
package com.beltalio.mvp.p

import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.AccountBindView
import com.beltalio.mvp.v.SmsCodeView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.entity.User
import com.beltalio.mvvm.model.entity.UserDao
import com.beltalio.mvvm.model.request.BindAliAccountRequest
import com.beltalio.mvvm.model.request.SmsCodeRequest
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseVoidFunc

import javax.inject.Inject

@ActivityScope
class BindPresenter @Inject constructor(var restApi: RestApi, var userDao: UserDao) {

    lateinit var smsCodeView: SmsCodeView

    lateinit var bindAccountView: AccountBindView

    fun bindAliAccount(aliAccount: String, realName: String, graphCode: String, smsCode: String) {
        val request = BindAliAccountRequest(aliAccount, realName, graphCode, smsCode)
        // The next-value handler is empty, so success is acted on only when the stream completes.
        restApi.bindAliAccount(request)
                .androidSchedule()
                .responseVoidFunc().subscribe({},
                        {
                            bindAccountView.onError(it)
                        },
                        {
                            // Indexing throws if no user is stored locally.
                            val user: User = userDao.getUsersSync()[0]
                            user.bindInfo.aliAccountName = aliAccount
                            user.bindInfo.aliRealName = realName
                            user.bindInfo.isAliBind = true
                            // The update is saved before onAccountBind runs, so the view is called
                            // only after the local record already holds the bind data.
                            userDao.updateUser(user)
                            bindAccountView.onAccountBind()
                        })
    }

    fun getBindSmsCode(phone: String, seed: String, graphCode: String) {

        val request = SmsCodeRequest(phone, graphCode, seed)
        request.setTypeBind()

        restApi.getSmsCode(request)
                .androidSchedule()
                .responseVoidFunc().subscribe({},
                        { smsCodeView.onError(it) }
                ) { smsCodeView.onSmsSend() }
    }
}
