/*
 * One screen serves two password flows: changing the password of a logged-in user, and recovering
 * it when no user is loaded. onCreate asks UserPresenter for user info, and onUserInfoLoad picks
 * the mode, sets the title and fetches the first graphic captcha. The user then requests an SMS
 * code with phone and captcha, and submits a new password twice together with the SMS code.
 * isFindMode decides which presenter methods each step calls. A success in either flow opens
 * LoginActivity and closes this screen. initInjection registers this activity as five views on the
 * two presenters.
 */
package com.beltalio.ui.my

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.beltalio.R
import com.beltalio.di.component.DaggerUserComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.mvp.p.GraphCodePresenter
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.v.ChangePasswordView
import com.beltalio.mvp.v.FindPasswordView
import com.beltalio.mvp.v.GraphView
import com.beltalio.mvp.v.SmsCodeView
import com.beltalio.mvp.v.UserInfoView
import com.beltalio.mvvm.model.entity.User
import com.beltalio.ui.BaseActivity
import com.beltalio.ui.LoginActivity
import com.beltalio.util.Toasty
import com.beltalio.util.quickStartActivity
import com.beltalio.util.suicideAfterTransition

import kotlinx.android.synthetic.main.activity_modify_password.*

import java.util.Random

import javax.inject.Inject

class ModifyPasswordActivity : BaseActivity(), UserInfoView, SmsCodeView, GraphView,
    ChangePasswordView, FindPasswordView {
    /** 密码操作类型 */
    var isFindMode = false

    @Inject
    lateinit var userPresenter: UserPresenter

    @Inject
    lateinit var graphPresenter: GraphCodePresenter

    /**
     * This is created once per activity instance; a random long such as -42 becomes "-42". The
     * same value goes with every captcha and SMS request, and refreshing the image does not change
     * it.
     */
    var seed = Random().nextLong().toString()

    /**
     * Recovery and change finish the same way: a toast, LoginActivity, then closing this screen.
     */
    override fun onPasswordFind() {
        Toasty.message(R.string.message_pwd_change_success)
        quickStartActivity(this, LoginActivity::class.java)
        suicideAfterTransition()
    }


    override fun onPasswordChanged() {
        Toasty.message(R.string.message_pwd_change_success)
        quickStartActivity(this, LoginActivity::class.java)
        suicideAfterTransition()
    }

    override fun initInjection() {
        DaggerUserComponent.builder().accountModule(AccountModule(this))
            .appComponent(appComponent).build().inject(this)
        userPresenter.userInfoView = this
        userPresenter.smsCodeView = this
        graphPresenter.graphView = this
        userPresenter.findPasswordView = this
        userPresenter.changePasswordView = this
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_password)
        setSupportActionBar(toolbar)
        // isFindMode stays false until onUserInfoLoad runs, so a request made before then uses the
        // change-mode calls.
        userPresenter.queryUserInfo()
        observeTextChangeWithTargetButtonEnableStatus(
            arrayOf(graphCodeEditor, password, confirmPassword),
            submit
        )
    }


    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }


    /**
     * The phone is checked before the captcha, and only the first empty field is reported. The
     * mode then picks the find or change SMS request, both sent with the seed.
     */
    fun getSmsCode(v: View) {
        // In the initializer, tel still means the synthetic view, because the local name is not
        // yet in scope. Below this line, tel is the String.
        val tel = tel.text.toString()
        val graphCode = graphCodeEditor.text.toString()
        if (TextUtils.isEmpty(tel)) {
            Toasty.message("手机号不能为空")
            return
        }
        if (TextUtils.isEmpty(graphCode)) {
            Toasty.message("图形验证码不能为空")
            return
        }
        if (isFindMode) {
            userPresenter.getFindPwdSmsCode(seed, graphCode, tel)
        } else {
            userPresenter.getChangePwdSmsCode(seed, graphCode, tel)
        }
    }

    override fun onSmsSend() {
        Toasty.message(R.string.message_sms_send)
        // The captcha view starts only after the presenter confirms sending, not when the request
        // is made.
        captchaTextView.start()
    }

    fun confirmModifyPassword(v: View) {
        val tel = tel.text.toString()
        val pwd = password.text.toString()
        val code = smsCodeEditor.text.toString()

        if (isFindMode) {
            // Find mode checks the phone, change mode the captcha; both check both passwords and
            // that they match.
            if (checkParameter(true))
                // The argument order here is phone, code, password, while changePassword takes the
                // password before the code.
                userPresenter.findPassword(tel, code, pwd)
        } else {
            if (checkParameter(false))
                userPresenter.changePassword(tel, pwd, code)
        }
    }

    override fun onUserInfoLoad(user: User?) {
        // A null user selects recovery and leaves the phone field editable. A loaded user fills
        // and locks the phone field. Each branch fetches the captcha for its own mode, so the
        // first image appears only after user info arrives.
        if (user == null) {
            isFindMode = true
            toolbar.setTitle("找回密码")
            graphPresenter.getFindGraphCode(seed)
        } else {
            isFindMode = false
            toolbar.setTitle("修改密码")
            tel.isEnabled = false
            tel.setText(user.phone)
            graphPresenter.getChangeGraphCode(seed)
        }
    }


    fun getGraphCode(v: View) {
        if (isFindMode) {
            // A refresh keeps the current seed and follows the current mode.
            graphPresenter.getFindGraphCode(seed)
        } else {
            graphPresenter.getChangeGraphCode(seed)
        }
    }

    override fun onGraphCodeLoad(b: Bitmap) {
        gvcodeBtn.setImageBitmap(b)
    }

    /**
     * The first failing check shows a toast and returns false. needPhone chooses whether the phone
     * or the captcha is required, and then the password, its confirmation and their match are
     * checked in that order. For example, passwords "abc" and "abd" pass every check but the last
     * one.
     */
    private fun checkParameter(needPhone: Boolean): Boolean {
        val tel = tel.text.toString()
        val graphCode = graphCodeEditor.text.toString()
        val pwd = password.text.toString()
        val pwdA = confirmPassword.text.toString()

        if (needPhone) {
            if (TextUtils.isEmpty(tel)) {
                Toasty.message("手机号不能为空")
                return false
            }
        } else {
            if (TextUtils.isEmpty(graphCode)) {
                Toasty.message(R.string.captcha_empty)
                return false
            }
        }

        if (TextUtils.isEmpty(pwd)) {
            Toasty.message(R.string.password_empty)
            return false
        }

        if (TextUtils.isEmpty(pwdA)) {
            Toasty.message(R.string.please_input_new_pwd_again)
            return false
        }

        // The comparison is exact and case-sensitive, so "Abc" and "abc" count as different.
        if (!TextUtils.equals(pwd, pwdA)) {
            Toasty.message(R.string.password_inconsistent)
            return false
        }

        return true
    }
}
