/*
 * Shows the game hub screen with the user's name, bean count, avatar and VIP badge, plus buttons
 * that lead to membership, lottery, rank and web pages. onCreate injects both presenters through
 * DaggerPayComponent, wires the click listeners, registers the activity as each presenter's view,
 * and then starts the VIP and user info requests. Results come back through onUserInfoLoad and
 * onLoadVipInfo. The Disposable returned by queryUserInfo is kept so that onDestroy can dispose
 * it.
 */
package com.beltalio.ui.gamebase

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatTextView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.beltalio.R
import com.beltalio.di.component.DaggerPayComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.di.module.AutoDisposeModule
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.p.VipPresenter
import com.beltalio.mvp.v.UserInfoView
import com.beltalio.mvp.v.VipView
import com.beltalio.mvvm.model.StringHolder
import com.beltalio.mvvm.model.entity.User
import com.beltalio.mvvm.model.entity.VipModel
import com.beltalio.ui.BaseActivity
import com.beltalio.ui.MembershipActivity
import com.beltalio.ui.WebViewActivity
import com.beltalio.ui.guessboard.RankActivity
import com.beltalio.ui.my.RewardListActivity
import com.beltalio.util.Utils
import com.beltalio.util.quickStartActivity
import com.beltalio.util.setGone
import com.beltalio.util.setVisible
import com.beltalio.util.suicideAfterTransition

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_game_base.*

class GameBaseActivity : BaseActivity(), UserInfoView, VipView {
    @Inject
    lateinit var userPresenter: UserPresenter

    @Inject
    lateinit var vipPresenter: VipPresenter

    lateinit var disposable: Disposable
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_base)
        setSupportActionBar(toolbar)

        Utils.setStatusBar(this, false, false)
        // Injection must run before the presenter lines below, because those read lateinit fields
        // that stay unset until inject.
        DaggerPayComponent
                .builder()
                .appComponent(appComponent)
                .accountModule(AccountModule(this))
                .autoDisposeModule(AutoDisposeModule(this))
                .build()
                .inject(this)
        init()
        // The views are set before the requests start, so each callback has a target.
        userPresenter.userInfoView = this
        vipPresenter.vipView = this
        vipPresenter.getVipInfo()
        // The !! throws if queryUserInfo returns null; onDestroy relies on this lateinit field
        // having been set here.
        disposable = userPresenter.queryUserInfo()!!
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.game_base_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the guess_board item opens RewardListActivity; every item still passes on to the
        // base handler.
        if (item != null && item.itemId == R.id.guess_board) {
            quickStartActivity(RewardListActivity::class.java)
        }
        return super.onOptionsItemSelected(item)
    }

    fun init() {
        openVip.setOnClickListener { _ ->
            quickStartActivity(MembershipActivity::class.java)
        }
        lottery.setOnClickListener { _ ->
            WebViewActivity.loadImmersive(this, "http://www.gamesite.example/dshop?page_type=xq")
        }
        get_qudou.setOnClickListener { v ->
            val dialog = AlertDialog.Builder(this)
                    .setView(R.layout.game_base_get_bean_dialog_layout)
                    .create()
            // The dialog's child views can be found only once it is shown, so their listeners are
            // attached in the show listener.
            dialog.setOnShowListener { dialogInterface ->
                dialog.findViewById<AppCompatTextView>(R.id.go_entertain)!!.setOnClickListener {
                    // go_entertain calls suicideAfterTransition and does not dismiss the dialog
                    // itself.
                    v -> this.suicideAfterTransition()
                }

                dialog.findViewById<AppCompatTextView>(R.id.go_vip)!!
                        .setOnClickListener { v ->
                            quickStartActivity(MembershipActivity::class.java)
                            // Dismisses the dialog after launching MembershipActivity, so it is
                            // gone when the user returns.
                            dialogInterface.dismiss()
                        }
                // This id is taken from com.zhiwang.planet.R, not the imported com.beltalio.R.
                dialog.findViewById<ImageView>(com.zhiwang.planet.R.id.closeBtn)!!
                        .setOnClickListener { v -> dialogInterface.dismiss() }
            }
            dialog.show()

        }
    }

    override fun onUserInfoLoad(user: User?) {
        user?.let {
            user_name.text = it.userName
            // The bean count is read from StringHolder, not from the loaded user.
            beanNumber.text = StringHolder.qudouNumber
            // Creates the Glide RequestManager from the application context on first use and
            // reuses it on later loads.
            requestManager ?: let { requestManager = Glide.with(applicationContext) }
            requestManager?.load(Utils.fixAvatarUrlPrefix(it.avatar))?.into(user_avatar)
        }
    }

    override fun onLoadVipInfo(vipModel: VipModel) {
        // A null level or the string "0" hides the badge; any other level, such as "3", shows it
        // and loads the icon from Utils.vipIcon.
        if (vipModel.vipInfo.vipLevel == null || (vipModel.vipInfo.vipLevel?.equals("0") == true)) {
            iv_Vip.setGone()
        } else {
            iv_Vip.setVisible()
            Glide.with(this)
                    .load(Utils.vipIcon(vipModel.vipInfo.vipLevel ?: "0"))
                    .into(iv_Vip)

        }
    }

    private var requestManager: RequestManager? = null

    fun goPc28(v: View) {
        WebViewActivity.load(this, "http://m.gamesite.example/pc")
    }


    fun goRank(v: View) {
        quickStartActivity(RankActivity::class.java)
    }

    // The toolbar's up button behaves like the back button.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        // Cancels the user info subscription before the activity is torn down.
        disposable.dispose()
        super.onDestroy()
    }
}
