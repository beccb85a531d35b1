/*
 * Withdrawal screen. It shows the user's diamond balance and hosts two tabbed withdrawal
 * fragments, each told whether its payment account is bound. initInjection wires the presenter to
 * this activity, and onCreate then requests the balance. onLoadDiamondBeanInfo turns the balance
 * into a cash figure and shares it with the rest of the app. checkCashEnough later compares a
 * requested amount against that figure.
 */
package com.beltalio.ui.my

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.beltalio.R
import com.beltalio.di.component.DaggerAccountComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.event.DiamondChangeEvent
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.v.DiamondBeanInfoView
import com.beltalio.mvvm.model.StringHolder
import com.beltalio.mvvm.model.entity.UserDao
import com.beltalio.mvvm.model.entity.main.DiamondBeanInfo
import com.beltalio.ui.BaseActivity
import com.beltalio.ui.MainActivity
import com.beltalio.ui.StatusbarUtil
import com.beltalio.ui.my.withdraw.AliWithdrawFragment
import com.beltalio.ui.my.withdraw.WithDrawRecordActivity
import com.beltalio.ui.my.withdraw.WxWithdrawFragment
import com.beltalio.util.quickStartActivity
import com.beltalio.widget.SimpleDialogBuilder
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_with_draw.*
import org.greenrobot.eventbus.EventBus

class WithdrawActivity : BaseActivity(), DiamondBeanInfoView {
    override fun initInjection() {
        DaggerAccountComponent
                .builder()
                .appComponent(appComponent)
                .accountModule(AccountModule(this)).build().inject(this)
        // The view is assigned right after injection, so it is in place before onCreate issues the
        // balance request.
        userPresenter.diamondBeanInfoView = this

    }

    @Inject
    lateinit var userPresenter: UserPresenter

    @Inject
    lateinit var userDao: UserDao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_draw)


        // lay the content out behind the status bar
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        val user = userDao.getFirstUser()
        // Each flag is false when there is no stored user or no bind info. The matching fragment
        // then gets BIND = false.
        val aliEnable = user?.bindInfo?.isAliBind == true
        val wxEnable = user?.bindInfo?.isWeiXinBind == true

        StatusbarUtil.setStatusBarColor(this, R.color.colorPlanetBg)


        val wxFragment = WxWithdrawFragment().apply {
            arguments = Bundle().apply {
                putBoolean("BIND", wxEnable)
            }
        }

        val aliWithDrawFragment = AliWithdrawFragment().apply {
            arguments = Bundle().apply {
                putBoolean("BIND", aliEnable)
            }
        }




        // Tab order matches the fragment list: the WeChat tab shows wxFragment and the Alipay tab
        // shows aliWithDrawFragment.
        flycoTabLayout.setTabData(arrayListOf(MainActivity.Tab.of("微信提现  ", 0, 0), MainActivity.Tab.of("支付宝提现", 0, 0)),
                this,
                R.id.my_detail_fragment_container,
                arrayListOf(wxFragment, aliWithDrawFragment)
        )


        detail_about.setOnClickListener {
            quickStartActivity(WithDrawRecordActivity::class.java)
        }

        updateDiamond()
    }

    fun updateDiamond() {
        // The presenter's subscription is handed to the base activity's disposables rather than
        // kept here.
        addToDisposable(
                userPresenter.getDiamondAndBeanInfo()
        )
    }

    /**
     * Cash value of the last loaded balance. It stays 0 until the first balance arrives, so checks
     * made before then fail.
     */
    private var cashCount = 0f
    @SuppressLint("SetTextI18n")
    override fun onLoadDiamondBeanInfo(diamondBeanInfo: DiamondBeanInfo) {

        // For example, a diamond value of "25000" gives 2.5. The balance string must parse as an
        // Int.
        cashCount = diamondBeanInfo.diamond.toInt() / 10000f
        // The display floors at 0.01, so a zero balance reads as about 0.01 yuan. cashCount itself
        // keeps the real value.
        rmb_value.text = "(约" + Math.max(0.01f, cashCount) + "元人民币)"
        diamondNumber.text = diamondBeanInfo.diamond

        // The balance is stored in the shared holder and posted as an event, so other screens can
        // update without reloading it.
        StringHolder.diamondNumber = diamondBeanInfo.diamond
        StringHolder.qudouNumber = diamondBeanInfo.bean
        EventBus.getDefault().post(DiamondChangeEvent(diamondBeanInfo.diamond))
    }


    /**
     * The View argument is ignored, and the call acts the same as the back key.
     */
    fun backPress(v: View) {
        onBackPressed()
    }

    fun checkCashEnough(cash: String): Boolean {

        // The comparison is strict. For example, with cashCount 2.5, a request of "2" passes,
        // while "3" or an equal amount shows the failure dialog and returns false. The cash value
        // must be integer digits for toInt to parse.
        return if (cashCount > cash.toInt()) {
            true
        } else {
            SimpleDialogBuilder()
                    .title("申请提现失败")
                    .titleTextColor(R.color.colorPrimary)
                    .buttonText("我知道了")
                    .content("趣钻余额不足，加油哦！")
                    .build(this)
                    .show()
            false
        }

    }
}
