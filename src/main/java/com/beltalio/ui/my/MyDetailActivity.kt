/*
 * Shows the user's diamond and bean balances above two tabs of record fragments, and links to a
 * rules web page, a withdraw screen and an earning tab. The activity registers itself on the
 * default EventBus at the end of onCreate and unregisters in onDestroy. While registered,
 * DiamondChangeEvent posts update the diamond figure on the main thread. Both balances can also be
 * set together through setDiamondAndBean.
 */
package com.beltalio.ui.my

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.flyco.tablayout.listener.CustomTabEntity
import com.beltalio.R
import com.beltalio.di.component.DaggerUserComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.event.DiamondChangeEvent
import com.beltalio.event.TabChangeEvent
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.ui.BaseActivity
import com.beltalio.ui.MainActivity
import com.beltalio.ui.StatusbarUtil
import com.beltalio.ui.WebViewActivity
import com.beltalio.ui.my.record.DiamondFragment
import com.beltalio.ui.my.record.EnergyFragment
import com.beltalio.util.quickStartActivity
import com.beltalio.util.suicideAfterTransition

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_my_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyDetailActivity : BaseActivity() {

    /**
     * Filled by the Dagger UserComponent in initInjection, with an AccountModule built around this
     * activity.
     */
    @Inject
    lateinit var userPresenter: UserPresenter

    override fun initInjection() {
        super.initInjection()
        DaggerUserComponent.builder().appComponent(appComponent)
                .accountModule(AccountModule(this)).build()
                .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_detail)

        StatusbarUtil.setStatusBarColor(this, R.color.colorPlanetBg)

        // Tab layout
        val customTabEntities = arrayListOf<CustomTabEntity>(
                MainActivity.Tab.of("趣钻明细", 0, 0),
                MainActivity.Tab.of("趣豆明细", 0, 0))
        val fragments = arrayListOf<Fragment>(
                DiamondFragment(), EnergyFragment())
        // Tabs and fragments pair by index, so the first title opens DiamondFragment and the
        // second opens EnergyFragment inside R.id.container.
        flycoTabLayout.setTabData(customTabEntities, this, R.id.container, fragments)

        // Rule
        detail_about.setOnClickListener {
            WebViewActivity.load(this, "http://app.example/xingqiu/cheats")
        }
        // Registration here is paired with the unregister in onDestroy, so the bus stops holding
        // this activity once it is destroyed.
        EventBus.getDefault().register(this)
    }

    fun backPress(v: View) {
        onBackPressed()
    }

    fun withdraw(v: View) {
        quickStartActivity(this, WithdrawActivity::class.java)
    }

    /**
     * 去赚能量
     */
    fun getPower(v: View) {
        suicideAfterTransition(this)
        // Index 1 is the tab that this event asks its subscriber to switch to.
        EventBus.getDefault().post(TabChangeEvent(1))
    }

    fun setDiamondAndBean(diamondCount: String?, beanCount: String?) {
        // Both values must be present, so a single missing count leaves both existing labels
        // unchanged.
        if (diamondCount == null || beanCount == null) return

        diamondNumber.text = diamondCount
        energyNumber.text = beanCount
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the TextView may be written even
     * when the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiamondChange(event: DiamondChangeEvent) {
        diamondNumber.text = event.newCount
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
