/*
 * Screen for setting or changing the pay password, confirmed by an image captcha and an SMS code.
 * onCreate requests the user info and the first captcha image. onUserInfoLoad stores the user and
 * phone number and titles the screen. getSmsCode sends the phone number, the seed and the typed
 * captcha, and onSmsSend starts the countdown view. confirmBindPayPassword checks the inputs and
 * submits them. onPayPwdChanged then marks the stored user as having a pay password and closes the
 * screen.
 */
package com.beltalio.ui.my

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.beltalio.R
import com.beltalio.di.component.DaggerUserComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.mvp.p.BindPresenter
import com.beltalio.mvp.p.GraphCodePresenter
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.v.ChangePayPasswordView
import com.beltalio.mvp.v.GraphView
import com.beltalio.mvp.v.SmsCodeView
import com.beltalio.mvp.v.UserInfoView
import com.beltalio.mvvm.model.entity.User
import com.beltalio.mvvm.model.entity.UserDao
import com.beltalio.ui.BaseActivity
import com.beltalio.util.Toasty
import com.beltalio.util.suicideAfterTransition
import java.util.Random
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_bind_pay_password.*

class BindPayPasswordActivity : BaseActivity(), UserInfoView, GraphView, SmsCodeView, ChangePayPasswordView {
    @Inject
    lateinit var userDao: UserDao
    @Inject
    lateinit var userPresenter: UserPresenter
    @Inject
    lateinit var bindPresenter: BindPresenter
    @Inject
    lateinit var graphPresenter: GraphCodePresenter
    // The seed is made once per activity instance. The same value goes to every getBindGraphCode
    // call, including refreshes, and to getBindSmsCode.
    var seed: String = Random().nextLong().toString()
    // Set only in onUserInfoLoad. getSmsCode does nothing until user info has brought it.
    lateinit var phone: String
    // onPayPwdChanged reads this field, so it relies on onUserInfoLoad having received a non-null
    // user first.
    lateinit var userInfo: User

    // Three presenters report back to this activity. userPresenter alone carries three view roles:
    // user info, SMS and pay-password change.
    override fun initInjection() {
        super.initInjection()
        DaggerUserComponent.builder().apply {
            this.appComponent(appComponent)
            accountModule(AccountModule(this@BindPayPasswordActivity))
        }.build().inject(this)

        userPresenter.userInfoView = this
        bindPresenter.smsCodeView = this
        userPresenter.smsCodeView = this
        graphPresenter.graphView = this
        userPresenter.changePayPasswordView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_pay_password)
        setSupportActionBar(toolbar)
        // The confirm button's enabled state follows these three editors only. The captcha editor
        // is checked separately in getSmsCode.
        observeTextChangeWithTargetButtonEnableStatus(
                arrayOf(smsCodeEditor, payPasswordConfirmEditor, payPasswordEditor),
                confirmBindBtn
        )
        userPresenter.queryUserInfo()
        // The captcha button is passed only to fill the click-handler signature. getGraphCode
        // ignores its View argument.
        getGraphCode(graphCodeBtn)
    }

    fun getSmsCode(v: View) {
        val code = graphCodeEditor.text.toString()
        if (TextUtils.isEmpty(code)) {
            Toasty.message("图形验证码为空")
            return
        }
        // Until user info has arrived there is no phone number, so the tap is ignored with no
        // message.
        if (!this::phone.isInitialized) return
        bindPresenter.getBindSmsCode(phone = phone, seed = seed, graphCode = code)
    }

    override fun onSmsSend() {
        Toasty.message(R.string.message_sms_send)
        captchaTextView.start()
    }

    fun getGraphCode(v: View) {
        graphPresenter.getBindGraphCode(seed)
    }

    override fun onGraphCodeLoad(b: Bitmap) {
        graphCodeBtn.setImageBitmap(b)
    }


    override fun onPayPwdChanged() {
        // The cached user is updated in place and saved, so later reads through userDao see the
        // new flag without a fresh query.
        userInfo.bindInfo.hasSetPaypassword = true
        userDao.updateUser(userInfo)
        Toasty.message("绑定密码成功")
        suicideAfterTransition()
    }

    fun confirmBindPayPassword(v: View) {
        val sms = smsCodeEditor.text.toString()
        val pass1 = payPasswordEditor.text.toString()
        val pass2 = payPasswordConfirmEditor.text.toString()
        if (sms.isEmpty()) {
            Toasty.message(R.string.captcha_empty)
            return
        }

        // TextUtils.equals compares the text content. For example, "123456" and "123465" stop here
        // with the mismatch message.
        if (!TextUtils.equals(pass1, pass2)) {
            Toasty.message(R.string.pay_password_different)
            return
        }

        // Only the password and SMS code are passed here. The phone number and seed are not sent
        // with this call.
        userPresenter.bindPayPassword(pass1, sms)
    }

    // A null user leaves phone and userInfo unset. getSmsCode then returns early, and the toolbar
    // keeps its default title.
    override fun onUserInfoLoad(user: User?) {
        if (user != null) {
            userInfo = user
            if (!userInfo.bindInfo.hasSetPaypassword) {
                toolbar.setTitle("绑定交易密码")
            } else {
                toolbar.setTitle("修改交易密码")
            }
            phone = user.phone
            tel.text = phone
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
