/*
 * Hosts five bottom tabs, each backed by its own fragment in fragment_container, and keeps the tab
 * bar in step with login state and bus events. onCreate builds the MainComponent, which it also
 * exposes through component, injects itself, attaches this view to the update presenter, then
 * starts an update check and a getPceggPageUrl call. Tab changes requested while the activity is
 * stopped are parked in changedTab and applied in the next onResume; a logout parks tab 0 the same
 * way. Picking any tab but the first without a valid login opens the login screen and returns to
 * tab 0.
 */
package com.beltalio.ui

import android.os.Bundle
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.beltalio.BuildConfig
import com.beltalio.R
import com.beltalio.di.ComponentProvider
import com.beltalio.di.component.DaggerMainComponent
import com.beltalio.di.component.MainComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.event.IndexEvent
import com.beltalio.event.LogoutEvent
import com.beltalio.event.TabChangeEvent
import com.beltalio.mvp.p.CheckUpdatePresenter
import com.beltalio.mvp.p.SdkPresenter
import com.beltalio.mvp.v.ApkUpdateView
import com.beltalio.mvvm.model.entity.main.UpdateCheck
import com.beltalio.mvvm.viewmodel.UserViewModel
import com.beltalio.mvvm.viewmodel.main.MainViewModel
import com.beltalio.ui.main.EntertainFragment
import com.beltalio.ui.main.FriendFragment
import com.beltalio.ui.main.MainFragment
import com.beltalio.ui.main.MoneyFragment
import com.beltalio.ui.main.MyFragment
import com.beltalio.util.TokenManager
import com.beltalio.util.quickStartActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), ComponentProvider<MainComponent>, FragmentChangeListener, ApkUpdateView {

    lateinit var mainComponent: MainComponent
    @Inject
    lateinit var mainViewModel: MainViewModel
    @Inject
    lateinit var userViewModel: UserViewModel
    @Inject
    lateinit var updatePresenter: CheckUpdatePresenter
    @Inject
    lateinit var presenter: SdkPresenter

    /**
     * Adapts a title and two drawable ids to CustomTabEntity; the tab bar shows selectedIcon on
     * the active tab and unselectedIcon on the others.
     */
    class Tab(private val title: String, private val selectedIcon: Int, private val unselectedIcon: Int) : CustomTabEntity {
        override fun getTabUnselectedIcon() = unselectedIcon

        override fun getTabSelectedIcon() = selectedIcon

        override fun getTabTitle() = title

        companion object {
            fun of(t: String, s: Int, us: Int) = Tab(t, s, us)
        }
    }

    override fun onUpdate(updateCheck: UpdateCheck) {
        // Only versions above this build's version code open the update screen; any other value is
        // ignored.
        if(updateCheck.version > BuildConfig.VERSION_CODE) {
            UpdateActivity.start(this,updateCheck)
        }
    }

    /**
     * Valid only after onCreate assigns mainComponent; reading it earlier throws because the field
     * is lateinit.
     */
    override val component get() = mainComponent
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component is built and injected before anything below uses the injected presenters.
        mainComponent = DaggerMainComponent.builder()
                .appComponent(appComponent)
                .accountModule(AccountModule(this))
                .build()
        mainComponent.inject(this)

        updatePresenter.apkUpdateView = this

        setContentView(R.layout.activity_main)
        // Titles, icons and fragments are matched by list position, so index 0 is the home tab
        // reachable without login; reordering changes which screen a TabChangeEvent or IndexEvent
        // index selects.
        flycoTabLayout.setTabData(arrayListOf(
                Tab.of("首页", R.drawable.ic_home_chcked, R.drawable.ic_home_unchecked),
                Tab.of("娱乐", R.drawable.ic_entertain_checked, R.drawable.ic_entertain_unchecked),
                Tab.of("赚钱", R.drawable.ic_money_checked, R.drawable.ic_money_unchecked),
                Tab.of("好友", R.drawable.friend_checked, R.drawable.friend_unchecked),
                Tab.of("我的", R.drawable.my_checked, R.drawable.my_unchecked)),
                this, R.id.fragment_container, arrayListOf(MainFragment(), EntertainFragment(), MoneyFragment(),
                FriendFragment(), MyFragment()))
        flycoTabLayout.currentTab = 0

        EventBus.getDefault().register(this)
        flycoTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // every tab but the first needs a logged-in user
                if(!TokenManager.isLoginValid() && position != 0){
                    // Example: logged out, the user taps tab 3; the login screen opens and the bar
                    // is set back to 0.
                    quickStartActivity(this@MainActivity,LoginActivity::class.java)
                    flycoTabLayout.currentTab = 0
                }
            }

            override fun onTabReselect(position: Int) {
            }

        })
        updatePresenter.checkUpdate()
        presenter.getPceggPageUrl()
    }

    private var stateSaved = false
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        stateSaved = !stateSaved
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        stateSaved = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestTabChange(event: TabChangeEvent) {
        if(isVisibleNow){
            flycoTabLayout.currentTab = event.tabIndex
        }
        else{
            changedTab = event.tabIndex
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event:LogoutEvent){
        changedTab = 0
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchTab(event: IndexEvent) {
        flycoTabLayout.currentTab = event.index
    }

    override fun setStatusBarColor(colorRes: Int) {
        StatusbarUtil.setStatusBarColor(this, colorRes)
    }

    /**
     * Starts true because creation is followed by onResume; onStop clears it and onResume sets it
     * again.
     */
    var isVisibleNow = true
    /**
     * -1 means no pending tab; any other value is applied once and cleared in onResume. Example: a
     * TabChangeEvent with tabIndex 2 arriving while stopped stores 2, the next onResume selects
     * tab 2 and resets this to -1.
     */
    private var changedTab = -1
    override fun onResume() {
        super.onResume()
        isVisibleNow = true
        if(changedTab != -1){
            flycoTabLayout.currentTab = changedTab
            changedTab = -1
        }
    }

    override fun onStop() {
        super.onStop()
        isVisibleNow = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in onCreate, so the destroyed activity gets no more tab or
        // logout events.
        EventBus.getDefault().unregister(this)
    }
}
