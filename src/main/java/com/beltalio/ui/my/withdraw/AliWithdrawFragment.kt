/*
 * Runs the Alipay withdrawal screen. In onCreate, Dagger injects two presenters, and the fragment
 * registers itself as their result callbacks and as an EventBus subscriber. The amount list
 * arrives through onWithDrawListLoad and fills both cashTable and the adapter. Confirming may
 * first open a pay-password dialog, then onPromote checks the balance with the host
 * WithdrawActivity and sends the request, and onWithDraw reports success. Bind and pay-password
 * events can flip the layout and the password flag at any time until onDestroy unregisters the
 * subscriber.
 */
package com.beltalio.ui.my.withdraw

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.beltalio.R
import com.beltalio.aop.net.NetWorkRequired
import com.beltalio.di.component.DaggerAccountComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.event.AliAccountBindEvent
import com.beltalio.event.BindPayPwdEvent
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.p.WithDrawPresenter
import com.beltalio.mvp.v.UserInfoView
import com.beltalio.mvp.v.WithDrawDataView
import com.beltalio.mvp.v.WithDrawView
import com.beltalio.mvvm.model.entity.User
import com.beltalio.ui.BaseFragment
import com.beltalio.ui.my.WithdrawActivity
import com.beltalio.util.quickStartActivity
import com.beltalio.widget.InputPromotionDialog
import com.beltalio.widget.SimpleDialogBuilder

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AliWithdrawFragment : BaseFragment(), WithDrawView,
        InputPromotionDialog.Companion.OnPromoteListener,
        UserInfoView,WithDrawDataView{

    @Inject lateinit var userPresenter: UserPresenter
    lateinit var withDrawAdapter : WithDrawAdapter
    @Inject lateinit var withDrawPresenter: WithDrawPresenter
    /**
     * Holds the raw amounts from the server, kept in the same order as the adapter rows, so the
     * selected position can index into it.
     */
    lateinit var cashTable: List<String>
    /**
     * Decides whether confirming asks for a password first. It is set from user info or from a
     * BindPayPwdEvent.
     */
    private var hasSetPayPassword = false
    var isBind = false

    /**
     * Keeps the last requested amount so the success dialog can show it.
     */
    var cash = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerAccountComponent.builder()
                .appComponent(appComponent)
                .accountModule(AccountModule(context as AppCompatActivity))
                .build().inject(this)
        // The callbacks must be assigned before onViewCreated starts any requests, or their
        // results would have no view to reach.
        withDrawPresenter.withdrawView = this
        userPresenter.userInfoView = this
        userPresenter.withdrawDataView = this
        // Throws if the fragment was created without arguments. A missing "BIND" key reads as
        // false.
        isBind = arguments!!.getBoolean("BIND")
        // Registering here pairs with unregistering in onDestroy, so events keep arriving while
        // the view is torn down and rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ali_withdraw, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the list request finishes, because onWithDrawListLoad
        // calls setDatas on it.
        withDrawAdapter = WithDrawAdapter()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = withDrawAdapter

        if(isBind){
            // Only a bound account has names and a pay-password state to fetch. An unbound user
            // gets these later through onBindAliAccount.
            addToDisposable(userPresenter.queryUserInfo())
        }

        view.findViewById<TextView>(R.id.bindAliAccountBtn).setOnClickListener {
            quickStartActivity(BindAliAccountActivity::class.java)
        }

        // Show either the bind prompt or the withdraw form
        val notBindLayout =view.findViewById<FrameLayout>(R.id.notBindLayout)
        notBindLayout.visibility = if(!isBind) View.VISIBLE else View.GONE

        val withdrawLayout =view.findViewById<LinearLayout>(R.id.withdrawLayout)
        withdrawLayout.visibility = if(!isBind) View.GONE else View.VISIBLE



        view.findViewById<TextView>(R.id.confirmWithDrawBtn).setOnClickListener {
            // The selected adapter position indexes cashTable, so nothing happens until
            // onWithDrawListLoad has brought an amount. A user with a pay password types it first;
            // onPromote checks the balance before sending.
            if (!this::cashTable.isInitialized || withDrawAdapter.getSelectPos() >= cashTable.size)
                return@setOnClickListener
            // With a password, the dialog passes the typed value to onPromote through the
            // OnPromoteListener. Without one, an empty password is sent directly.
            if (hasSetPayPassword) InputPromotionDialog.create(context!!, this) else onPromote("")
        }

        // The amount list is requested whether or not the account is bound, so the form is ready
        // when binding finishes.
        addToDisposable(userPresenter.getAlipayWithDrawList())

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindAliAccount(e:AliAccountBindEvent){
        // Does the same as the isBind branch of onViewCreated, but for a binding that finishes
        // while this screen exists.
        view!!.findViewById<FrameLayout>(R.id.notBindLayout).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.withdrawLayout).visibility = View.VISIBLE
        isBind = true
        addToDisposable(userPresenter.queryUserInfo())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindPayPwd(e:BindPayPwdEvent){

        // Only the flag changes, so the next confirm opens the password dialog.
        hasSetPayPassword =true
    }


    @NetWorkRequired
    override fun onPromote(pwd: String) {
        // For example, if cashTable is ["10","50"] and position 1 is selected, cash becomes "50"
        // and "50" is what gets sent.
        cash =  cashTable[withDrawAdapter.getSelectPos()]
        // Requires the host to be WithdrawActivity, or the cast throws. No request is sent when
        // checkCashEnough returns false.
        if((context as WithdrawActivity).checkCashEnough(cash)){
            withDrawPresenter.withdrawAlipay(cash,pwd)
        }
    }

    override fun onWithDraw(rest: String) {
        (context as WithdrawActivity).updateDiamond()
        // The dialog's button opens the withdrawal records, and its text includes the amount saved
        // in cash.
        SimpleDialogBuilder()
                .title("申请提现成功")
                .titleTextColor(R.color.colorPrimary)
                .buttonText("我知道了")
                .onButtonClick(View.OnClickListener {
                    quickStartActivity(WithDrawRecordActivity::class.java) })
                .content("成功申请提现${cash}元，请耐心等待到账")
                .build(context!!).show()
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onUserInfoLoad(user: User?) {
        // Assumes the user is non-null and takes the password state from the server's bind info.
        hasSetPayPassword = user!!.bindInfo.hasSetPaypassword

        view!!.findViewById<TextView>(R.id.withdraw_user_real_name).text = user.bindInfo.aliRealName
        view!!.findViewById<TextView>(R.id.withdraw_account_name).text = user.bindInfo.aliAccountName
    }

    override fun onWithDrawListLoad(data: List<String>) {
        cashTable = data
        // Only the displayed text gets the 元 suffix, so "10" shows as "10元" while cashTable keeps
        // "10" for the request.
        withDrawAdapter.setDatas(cashTable.map { "${it}元" })
    }


}
