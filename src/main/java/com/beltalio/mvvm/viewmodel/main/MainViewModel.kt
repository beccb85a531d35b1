/*
 * Drives the main screen through data binding. It loads index data (rewards, user info, level,
 * balances) and recommended activities from RestApi into observable fields. It also writes level
 * and WeiXin-bind info back into the first stored user and posts balance changes on EventBus.
 * Login, logout and avatar events arrive on the main thread and reset or reload the fields.
 * authView must be assigned before any request fails, and dispose must be called to cancel both
 * stored requests and unregister from the bus.
 */
package com.beltalio.mvvm.viewmodel.main

import android.content.Intent
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.beltalio.BR
import com.beltalio.R
import com.beltalio.aop.net.NetWorkRequired
import com.beltalio.di.ActivityScope
import com.beltalio.event.AvatarEvent
import com.beltalio.event.DiamondChangeEvent
import com.beltalio.event.LoginEvent
import com.beltalio.event.LogoutEvent
import com.beltalio.event.TabChangeEvent
import com.beltalio.mvp.v.AuthView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.StringHolder
import com.beltalio.mvvm.model.entity.UserDao
import com.beltalio.mvvm.model.entity.main.Diamond
import com.beltalio.mvvm.model.entity.main.IndexData
import com.beltalio.mvvm.model.request.DiamondCollectRequest
import com.beltalio.mvvm.viewmodel.RecommendItemViewModel
import com.beltalio.ui.LoginActivity
import com.beltalio.ui.WebViewActivity
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseFunc
import com.beltalio.util.TokenManager
import com.beltalio.widget.ShuffleLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import javax.inject.Inject

import me.tatarka.bindingcollectionadapter2.ItemBinding

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityScope
class MainViewModel @Inject constructor(
        var restApi: RestApi,
        var context: AppCompatActivity,
        var userDao: UserDao
    ) {
    private val TAG = "MainViewModel"

    init {
        // Registering in init subscribes every instance from construction. The bus keeps
        // delivering events to it until dispose unregisters it.
        EventBus.getDefault().register(this)
    }

    /**
     * 奖赏区
     */
    val datas = ObservableField<List<Diamond>>(ArrayList<Diamond>())

    /**
     * 推荐区
     */
    val recommendationData = ObservableField<List<RecommendItemViewModel>>()

    /**
     * Each RecommendItemViewModel is bound to the recomItemViewModel variable of
     * recommendation_item.
     */
    val recommedationItemBinding = ItemBinding.of<RecommendItemViewModel>(BR.recomItemViewModel, R.layout.recommendation_item)

    /**
     * 头尾
     */
    var name = ObservableField("登录")

    val avatarUrl = ObservableField<String>()

    val avatarRes = ObservableField(0)

    val userName = ObservableField<String>()

    val levelName = ObservableField("---")
    /**
     * 等级
     */
    val levelRes = ObservableField(0)

    /**
     * Balances are kept as strings, and refreshData turns a "0" or empty value into "0.00".
     */
    val diamond = ObservableField("0.00")
    val energy = ObservableField("0.00")

    val hasNew = ObservableBoolean()

    val levelVisible = ObservableBoolean(false)

    /*
      控件
     */
    lateinit var authView: AuthView
    /**
     * 网络请求
     */
    var disposable: Disposable? = null
    /**
     * This is kept apart from disposable so that dispose can cancel the activities request as well
     * as the index request.
     */
    var recommendationDisposable: Disposable? = null
    /**
     * 刷新
     */
    var smartRefreshLayout: RefreshLayout? = null

    /**
     * Starts two independent requests: index data only while the login token is valid, and
     * activities in every case. A failure in either one goes to authView.onError.
     */
    @NetWorkRequired
    fun start() {
        if (TokenManager.isLoginValid()) {
            val observable =
                    restApi.getIndexData()
                        .androidSchedule()
            disposable =
                    observable
                        .responseFunc()
                        .subscribe({
                                       // refreshData also finishes the pull-to-refresh, so the
                                       // success path needs no finishRefresh here.
                                       refreshData(it)



                                   }
                                   , {
                                       // The refresh is finished on error too; otherwise the
                                       // layout would keep spinning after a failed load.
                                       smartRefreshLayout?.finishRefresh()
                                       authView.onError(it)
                                   }
                                   , {

                                   })
        } else {
            // This calls the logout handler directly to reset the fields to the logged-out state;
            // no event is posted to other subscribers.
            onLogout(LogoutEvent())
            smartRefreshLayout?.finishRefresh()
        }

        val obs = restApi.getIndexActivities().androidSchedule().responseFunc()
        recommendationDisposable = obs.subscribe({ indexActivities ->
            recommendationData.set(
                    indexActivities.map {
                        // Types 1, 2 and 3 get their own icons and any other type falls back to
                        // ic_task. For example, type 2 yields ic_game, and isRec == 1 becomes
                        // true.
                        var icon = R.drawable.ic_task
                        when (it.type) {
                            1 -> icon = R.drawable.ic_newcomer_gift
                            2 -> icon = R.drawable.ic_game
                            3 -> icon = R.drawable.ic_recom_activity
                        }
                        RecommendItemViewModel(it.type,it.title, it.desc, icon, it.isRec == 1,it.link)
                    }
            )
        }, {
            authView.onError(it)
        })
    }

    fun onAvatarClick(v: View) {

        if (TokenManager.isLoginValid()) {
            // A valid login posts TabChangeEvent(4); without one, the login screen opens instead.
            EventBus.getDefault().post(TabChangeEvent(4))
        } else {
            LoginActivity.start(context)
        }
    }

    fun notice(){
        WebViewActivity.load(context,"http://app.example/xingqiu/notices")
    }

    /**
     * Requires at least one stored user, because [0] throws on an empty list. The avatar shown
     * comes from the stored user record, not from the response.
     */
    private fun refreshData(indexData: IndexData) {
        datas.set(indexData.reward)
        userDao.getUsersSync()[0].let {
            it.level = indexData.userInfo.level
            it.bindInfo.isWeiXinBind = indexData.userInfo.bindInfo.isWeiXinBind
            userDao.updateUser(it)
            avatarUrl.set(it.avatar)
        }
        hasNew.set(indexData.notice > 0)
        // Normalises the display value. For example, "0" or "" becomes "0.00", while "12.5" is
        // kept as is.
        diamond.set(if (indexData.userInfo.diamondNumber == "0" ||
                        indexData.userInfo.diamondNumber.isEmpty()) "0.00" else indexData.userInfo.diamondNumber)
        energy.set(if (indexData.userInfo.energy == "0" ||
                        indexData.userInfo.energy.isEmpty()) "0.00" else
            indexData.userInfo.energy)
        // StringHolder receives the normalised display strings, but the event below carries the
        // raw server values.
        StringHolder.qudouNumber = energy.get()
        StringHolder.diamondNumber = diamond.get()
        EventBus.getDefault().post(
                DiamondChangeEvent(indexData.userInfo.diamondNumber)
                        .apply {
                            qudouNumber = indexData.userInfo.energy
                        })
        // toInt throws if level is not numeric. Values outside 0 to 7 leave the previous icon and
        // name in place, yet the level is still made visible.
        val level = indexData.userInfo.level.toInt()
        levelVisible.set(true)
        when (level) {
            0 -> {
                levelRes.set(R.drawable.ic_level_bronze)
                levelName.set("星球小仙")
            }
            1 -> {
                levelRes.set(R.drawable.ic_jingling)
                levelName.set("精灵")
            }
            2 -> {
                levelName.set("半仙")
                levelRes.set(R.drawable.ic_banxian)
            }
            3 -> {
                levelRes.set(R.drawable.ic_sanxian)
                levelName.set("散仙")

            }
            4 -> {
                levelRes.set(R.drawable.ic_jinxian)
                levelName.set("金仙")
            }
            5 -> {
                levelRes.set(R.drawable.ic_tianshen)
                levelName.set("天神")
            }
            6 -> {
                levelRes.set(R.drawable.ic_zhenjun)
                levelName.set("真君")
            }
            7 -> {
                levelRes.set(R.drawable.ic_zhuzai)
                levelName.set("主宰")
            }
        }
        userName.set(indexData.userInfo.userName)
        smartRefreshLayout?.finishRefresh()
    }

    /**
     * Opens login only when the token is invalid; a logged-in click does nothing.
     */
    fun onClick() {
        if (TokenManager.isLoginValid()) {
            return
        }
        LoginActivity.start(context)

    }


    @NetWorkRequired
    fun onDiamondCollect(shuffleLayout: ShuffleLayout, id: String, v: View) {

        // An empty id sends a logged-out user to login and reloads the index for a logged-in one.
        if (id.isEmpty()) {
            if (!TokenManager.isLoginValid()) {
                context.startActivity(Intent(context, LoginActivity::class.java))
            } else {
                start()
            }
            return
        }
        if (!TokenManager.isLoginValid()) {
            context.startActivity(Intent(context, LoginActivity::class.java))
            return
        }
        val observable = restApi.collectTinyDiamond(
                DiamondCollectRequest.create(id)).androidSchedule()
        observable
            .responseFunc()
            .subscribe({
                           // The collected result is set without the "0.00" normalisation, and
                           // StringHolder is not updated here. The request is not stored, so
                           // dispose does not cancel it.
                           diamond.set(it)
                           EventBus.getDefault()
                               .post(DiamondChangeEvent(it))
                           shuffleLayout.expel(v)
                           // Once the last diamond view has been expelled, the layout shows a
                           // growing hint.
                           if (shuffleLayout.isEmpty()) {
                               shuffleLayout.setHintDiamond("趣钻正在生长")
                           }
                       }
                       , {
                           authView.onError(it)
                       }
                       , {

                       })
    }

    fun onRefresh(smartRefresh: RefreshLayout) {
        // The layout is stored so that both the success path and the error path of start can call
        // finishRefresh on it.
        this.smartRefreshLayout = smartRefresh
        start()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        // Resetting avatarRes to 0 clears the not-logged-in placeholder set by onLogout before the
        // reload fills avatarUrl.
        avatarRes.set(0)
        start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        // Also used by start when the token is invalid. It nulls the reward list and restores
        // every header field to its logged-out text or placeholder.
        datas.set(null)
        avatarUrl.set(null)
        avatarRes.set(R.drawable.avatar_not_login)
        levelRes.set(0)
        userName.set("尚未登录")
        levelVisible.set(false)
        levelName.set("---")
        diamond.set("0.00")
        energy.set("0.00")
        hasNew.set(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvatarChange(avatarEvent: AvatarEvent) {
        avatarUrl.set(avatarEvent.url)
    }

    /**
     * Cancels the index and activities requests and then unregisters from the bus. Events posted
     * after this no longer reach this instance.
     */
    fun dispose() {
        disposable?.dispose()
        recommendationDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }
}
