/*
 * Drives the registration screen through RestApi: it fetches a picture code, requests an SMS code,
 * then submits the registration. Results go back on three view interfaces, which are assigned
 * after injection and must be set before a response arrives.
 */
package com.beltalio.mvp.p

import android.graphics.BitmapFactory
import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.GraphView
import com.beltalio.mvp.v.RegisterView
import com.beltalio.mvp.v.SmsCodeView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.request.RegisterRequest
import com.beltalio.mvvm.model.request.SmsCodeRequest
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseFunc
import com.beltalio.util.responseVoidFunc
import javax.inject.Inject

/**
 * desc: 注册页的 Presenter
 *
 */
@ActivityScope
class RegisterPresenter @Inject
constructor(var restApi: RestApi) {
    // A lateinit view that was never assigned throws UninitializedPropertyAccessException when its
    // callback runs.
    lateinit var graphView: GraphView
    lateinit var smsCodeView: SmsCodeView
    lateinit var registerView: RegisterView
    
    fun getRegisterGraphCode(random: String) {
        restApi.getGraphCode(random, "app_reg")
            .androidSchedule()
            .subscribe({ body -> //由于返回是字节流，所以使用BitmapFactory进行处理
                val bitmap = BitmapFactory.decodeStream(body.byteStream())
                // decodeStream returns null for bytes that are not a decodable image, and that
                // null still reaches onGraphCodeLoad.
                graphView.onGraphCodeLoad(bitmap)
            }, { throwable -> graphView.onError(throwable) }, { })
    }
    
    /**
     * 获取注册动态码
     */
    fun getRegisterSmsCode(randomStr: String, graphCode: String, phone: String) {
        val smsCodeRequest = SmsCodeRequest(phone, graphCode, randomStr)
        smsCodeRequest.setTypeRegister()
        // Success is signalled from the completion callback, so onSmsSend fires only when the
        // stream completes without error.
        restApi.getSmsCode(smsCodeRequest)
            .androidSchedule()
            .responseVoidFunc()
            .subscribe({ }, { throwable -> smsCodeView.onError(throwable) }, { smsCodeView.onSmsSend() })
    }
    
    /**
     * 注册账号
     */
    fun register(sms: String, phone: String, pwd: String) {
        val registerRequest = RegisterRequest(sms, phone, pwd)
        // The emitted user object is ignored, and the view only learns of success or the error.
        restApi.register(registerRequest)
            .androidSchedule()
            .responseFunc()
            .subscribe({ userObj ->
                registerView.onRegisterSuccess() },
                { throwable -> registerView.onError(throwable) }, { })
        
    }
}
