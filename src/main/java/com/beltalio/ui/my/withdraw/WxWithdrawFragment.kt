/*
 * Runs a screen for withdrawing cash to a WeChat account, with one of two layouts depending on
 * whether the account is bound. onCreate injects two presenters with Dagger and registers the
 * fragment as their view callbacks. load then requests the amount list, plus either the user info
 * (bound) or the bind instructions (unbound). The button leads through optional password entry to
 * onPromote, and success returns through onWithDraw. The host context is cast to WithdrawActivity,
 * so any other host throws ClassCastException.
 */
package com.beltalio.ui.my.withdraw

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.beltalio.R
import com.beltalio.aop.net.NetWorkRequired
import com.beltalio.di.component.DaggerWithDrawComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.event.BindPayPwdEvent
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.p.WithDrawPresenter
import com.beltalio.mvp.v.UserInfoView
import com.beltalio.mvp.v.WithDrawDataView
import com.beltalio.mvp.v.WithDrawView
import com.beltalio.mvp.v.WxBindCodeInfoView
import com.beltalio.mvvm.model.entity.User
import com.beltalio.mvvm.model.entity.main.WxBindCodeInfo
import com.beltalio.ui.BaseFragment
import com.beltalio.ui.my.WithdrawActivity
import com.beltalio.util.androidSchedule
import com.beltalio.util.quickStartActivity
import com.beltalio.util.responseFunc
import com.beltalio.widget.InputPromotionDialog
import com.beltalio.widget.SimpleDialogBuilder
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_withdraw.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WxWithdrawFragment: BaseFragment(), WithDrawView, InputPromotionDialog.Companion.OnPromoteListener,
        UserInfoView, WithDrawDataView, WxBindCodeInfoView{

    val TAG = "WxWithdrawFragment"

    @Inject
    lateinit var presenter: WithDrawPresenter
    @Inject
    lateinit var userPresenter: UserPresenter

    /**
     * Read from the "BIND" argument and later replaced by the server's flag in onHiddenChanged; it
     * picks the layout and the query load sends.
     */
    var isBind = false
    /**
     * When true, a click opens the password dialog; when false, onPromote runs at once with an
     * empty password.
     */
    var hasSetPayPassword = false
    /**
     * Set in onPromote before the request is sent, so onWithDraw can show the requested amount in
     * its success message.
     */
    var cash = ""
    /**
     * Raw amounts in the same order as the adapter rows, so selectPos indexes both lists.
     */
    lateinit var cashTable: List<String>

    lateinit var withDrawAdapter: WithDrawAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AccountModule takes the context cast to AppCompatActivity, so the fragment must already
        // be attached to one when onCreate runs.
        DaggerWithDrawComponent.builder()
                .appComponent(appComponent)
                .accountModule(AccountModule(context as AppCompatActivity))
                .build()
                .inject(this)
        // These view fields must be set before load runs from onViewCreated, because its requests
        // report back through them.
        presenter.withdrawView = this
        userPresenter.userInfoView = this
        userPresenter.withdrawDataView = this
        userPresenter.wxBindCodeInfoView = this
        // arguments!! throws if the fragment was created without a bundle; a missing "BIND" key
        // reads as false.
        isBind = arguments!!.getBoolean("BIND")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_withdraw, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    private fun load(){
        // The two layouts are always opposite: bound shows bind_layout and hides no_bind_layout,
        // and unbound does the reverse.
        if (isBind){
            no_bind_layout.visibility = View.GONE
        } else {
            no_bind_layout.visibility = View.VISIBLE
        }
        if (isBind){
            bind_layout.visibility = View.VISIBLE
        } else {
            bind_layout.visibility = View.GONE
        }

        // A new adapter is made on each load, so a reload from onHiddenChanged clears rows and
        // selection until the list arrives again.
        withDrawAdapter = WithDrawAdapter()
        recyclerView.adapter = withDrawAdapter
        if (isBind) {
            addToDisposable(userPresenter.queryUserInfo())
        } else {
            userPresenter.getWxBindCodeInfo()
        }
        withdraw_button.setOnClickListener {
            // cashTable is lateinit and is set only in onWithDrawListLoad, so a click before the
            // list arrives, or with no amount at selectPos, does nothing. A user with a pay
            // password types it first; onPromote checks the balance before sending.
            if (!this::cashTable.isInitialized || withDrawAdapter.selectPos >= cashTable.size)
                return@setOnClickListener
            if (hasSetPayPassword) InputPromotionDialog.create(context!!, this) else onPromote("")
        }

        addToDisposable(userPresenter.getWxWithDrawList())

    }

    @NetWorkRequired
    override fun onPromote(pwd: String) {
        // The click listener has already checked selectPos against cashTable.size; with
        // ["10","50"] and selectPos 1, cash becomes "50".
        cash = cashTable[withDrawAdapter.selectPos]
        // When checkCashEnough returns false, no withdrawal request is sent.
        if ((context as WithdrawActivity).checkCashEnough(cash)) {
            presenter.withdrawWx(cash, pwd)
        }
    }

    override fun onWithDraw(rest: String) {
        (context as WithdrawActivity).updateDiamond()
        // The dialog's button opens the withdrawal record screen.
        SimpleDialogBuilder()
            .title("申请提现成功")
            .titleTextColor(R.color.colorPrimary)
            .buttonText("我知道了")
            .onButtonClick { quickStartActivity(WithDrawRecordActivity::class.java) }
            .content("成功申请提现${cash}元，请耐心等待到账").build(context!!)
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindPayPwd(e: BindPayPwdEvent){
        // Delivered on the main thread, so the next click asks for the new password.
        hasSetPayPassword = true
    }

    override fun onUserInfoLoad(user: User?) {
        // user!! throws if the presenter reports a null user.
        hasSetPayPassword = user!!.bindInfo.hasSetPaypassword
        withdraw_account_name.text = user.bindInfo.weixinNickname
    }

    override fun onWithDrawListLoad(data: List<String>) {
        cashTable = data
        // Rows get a "元" suffix for display: ["10","50"] shows as "10元", "50元".
        withDrawAdapter.setDatas(cashTable.map { s ->
            "${s}元"
        })
    }

    override fun onLoadWxBindCodeInfo(wxBindCodeInfo: WxBindCodeInfo) {
        bind_help_msg.text = "1.打开微信，点击右上角“+”添加朋友，选择公众号，搜索：${wxBindCodeInfo.officialAccount}，" +
                "并关注该公众号 \n2.进入公众号，发送文字信息：${wxBindCodeInfo.bindCode}，" +
                "提示绑定成功即可\n\n"
    }

    /**
     * fragment 重新显示且未绑定微信时，重新查询绑定状态并刷新页面
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (!isBind) {
                userPresenter.restApi
                        .getIndexData()
                        .androidSchedule()
                        .responseFunc()
                        .`as`(autoDisposable(from(requireActivity())))
                        .subscribe {
                            // If the server now reports a bind, load switches to the bound layout
                            // and queries user info; otherwise it fetches the bind instructions
                            // again.
                            isBind = it.userInfo.bindInfo.isWeiXinBind
                            load()
                        }
            }
        }
    }
}
