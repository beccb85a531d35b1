/*
 * Account settings screen: it shows the installed version name and the user's masked phone number,
 * checks for app updates, opens the password, pay-password and feedback screens, and logs out.
 * initInjection builds three presenters through Dagger and registers this activity as the view of
 * each one. Their results come back through onUserInfoLoad, onUpdate and onLogout. onCreate keeps
 * the Disposable from the user-info query so that onLogout can cancel it before going to the login
 * screen.
 */
package com.beltalio.ui.my

import android.content.Intent
import android.view.View
import com.beltalio.BuildConfig
import com.beltalio.R
import com.beltalio.di.component.DaggerLoginComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.event.LogoutEvent
import com.beltalio.event.TabChangeEvent
import com.beltalio.mvp.p.CheckUpdatePresenter
import com.beltalio.mvp.p.LoginLogoutPresenter
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.v.ApkUpdateView
import com.beltalio.mvp.v.LogoutView
import com.beltalio.mvp.v.UserInfoView
import com.beltalio.mvvm.model.entity.User
import com.beltalio.mvvm.model.entity.main.UpdateCheck
import com.beltalio.ui.BaseActivity
import com.beltalio.ui.LoginActivity
import com.beltalio.ui.UpdateActivity
import com.beltalio.util.FormatUtil
import com.beltalio.util.Toasty
import com.beltalio.util.quickStartActivity
import com.beltalio.util.suicideAfterTransition
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_account_setting.*

class AccountSettingActivity : BaseActivity(), LogoutView, UserInfoView, ApkUpdateView {

    // Only a remote version above this build's version code opens the update screen. An equal or
    // lower version just shows the "already latest" toast.
    override fun onUpdate(updateCheck: UpdateCheck) {
        if (updateCheck.version > BuildConfig.VERSION_CODE) {
            UpdateActivity.start(this, updateCheck)
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
        } else {
            Toasty.message("已经是最新版了")
        }
    }

    @Inject
    lateinit var loginPresenter: LoginLogoutPresenter
    @Inject
    lateinit var userPresenter: UserPresenter
    @Inject
    lateinit var updatePresenter: CheckUpdatePresenter

    var disposable: Disposable? = null
    // The presenters are lateinit fields that inject(this) fills. The view assignments below must
    // therefore come after the build and inject, or they would throw on an uninitialized property.
    override fun initInjection() {
        super.initInjection()
        DaggerLoginComponent.builder().apply {
            accountModule(AccountModule(this@AccountSettingActivity))
            appComponent(appComponent)
            name("Logout")
        }.build().inject(this)
        //注入presenter对view的引用
        loginPresenter.logoutView = this
        userPresenter.userInfoView = this
        updatePresenter.apkUpdateView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_setting)
        setSupportActionBar(toolbar)
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        versionCodeText.text = packageInfo.versionName
        // The subscription is kept so that onLogout can cancel a user-info load that may still be
        // pending when the session ends.
        disposable = userPresenter.queryUserInfo()
        // Each tap starts a new update check. The result arrives asynchronously in onUpdate.
        version_layout.setOnClickListener {
            updatePresenter.checkUpdate()
        }
    }

    override fun onUserInfoLoad(user: User?) {
        // A null user leaves the phone text and the pay-password label as the layout sets them.
        if (user != null) {
            tel.text = FormatUtil.privatizeTel(user.phone)
            // The label changes only when no pay password exists. Otherwise the layout's own
            // wording stays in place.
            if (!user.bindInfo.hasSetPaypassword) {
                bindOrChangePaypwdEditor.text = "绑定交易密码"
            }
        }
    }

    fun tryModifyPassword(v: View) {
        startActivity(Intent(this, ModifyPasswordActivity::class.java))
    }

    fun tryModifyPayPassword(v: View) {
        quickStartActivity(BindPayPasswordActivity::class.java)
    }

    fun trySendFeedBack(v: View) {
        startActivity(Intent(this, FeedBackActivity::class.java))
    }

    // This only asks the presenter to log out. Navigation and cleanup wait for the onLogout
    // callback, so a failed logout leaves the screen as it is.
    fun logout(v: View) {
        loginPresenter.logout()
    }

    override fun onLogout() {
        // The disposable is null if the query never started, and dispose is skipped if it is
        // already disposed.
        disposable?.let { if (!it.isDisposed) it.dispose() }
        quickStartActivity(LoginActivity::class.java)
        suicideAfterTransition()
        // Resets the tabs' logged-in state, as the session-expiry path does.
        EventBus.getDefault().post(LogoutEvent())
        EventBus.getDefault().post(TabChangeEvent(0))
    }

    // This pops the screen first and then still returns the superclass result to the toolbar's up
    // handling.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
