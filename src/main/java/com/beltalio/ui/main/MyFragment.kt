/*
 * Shows the signed-in user's profile page and sends taps on its entries to other screens, web
 * pages or a tab switch. The profile shows the name, ID, rank badge and rank name, avatar and two
 * balances. UserPresenter is injected in onCreate and given this fragment as its avatar, user-info
 * and nickname view; queryUserInfo is called on view creation, on resume and on each LoginEvent,
 * and the answer arrives in onUserInfoLoad. An avatar change runs from a bottom sheet through the
 * gallery picker and CropImageActivity to uploadAvatar, ending in onAvatarChange. EventBus
 * registration spans onCreate to onDestroy, longer than the view lives, so the handlers check view
 * for null.
 */
package com.beltalio.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatTextView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.beltalio.R
import com.beltalio.aop.net.LoginRequired
import com.beltalio.aop.net.NetWorkRequired
import com.beltalio.di.component.MainComponent
import com.beltalio.event.AvatarEvent
import com.beltalio.event.DiamondChangeEvent
import com.beltalio.event.LoginEvent
import com.beltalio.event.LogoutEvent
import com.beltalio.event.TabChangeEvent
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.v.AvatarView
import com.beltalio.mvp.v.NickNameView
import com.beltalio.mvp.v.UserInfoView
import com.beltalio.mvvm.model.StringHolder
import com.beltalio.mvvm.model.entity.User
import com.beltalio.ui.BaseFragment
import com.beltalio.ui.WebViewActivity
import com.beltalio.ui.my.AccountSettingActivity
import com.beltalio.ui.my.CropImageActivity
import com.beltalio.ui.my.MyDetailActivity
import com.beltalio.ui.my.WithdrawActivity
import com.beltalio.ui.my.withdraw.WithDrawRecordActivity
import com.beltalio.util.AppHelper
import com.beltalio.util.quickStartActivity
import com.beltalio.widget.NickNameEditorDialog
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("LogNotTimber")
class MyFragment : BaseFragment(),
        View.OnClickListener,
        AvatarView,
        UserInfoView,
        NickNameEditorDialog.Companion.OnPromoteListener,
        NickNameView, View.OnTouchListener {
    private val TAG = "MyFragment"
    /**
     * The action is masked with ACTION_MASK so pointer-index bits do not hide a move. On a move
     * the row's pressed highlight is cleared and the event is consumed. Every other action returns
     * false, so the normal press and click handling still runs.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event!!.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_MOVE) {//当有滑动事件时
            v!!.isPressed = false
            return true
        }
        return false
    }

    /**
     * The presenter calls this after a nickname is saved, and re-querying redraws the name through
     * processUserName. alertDialog is only assigned in the username branch of onClick, so this
     * relies on the editor having been opened from there.
     */
    override fun onNickNameSet(nickName: String) {
        userPresenter.queryUserInfo()
        alertDialog.dismiss()
    }

    /**
     * The presenter is only usable after the inject call in onCreate.
     */
    @Inject
    lateinit var userPresenter: UserPresenter

    /**
     * Injection must come before the three assignments, which would otherwise touch an
     * uninitialised lateinit property. The register here is balanced by the unregister in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent(MainComponent::class.java).inject(this)
        EventBus.getDefault().register(this)
        userPresenter.avatarView = this
        userPresenter.userInfoView = this
        userPresenter.nickNameView = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    /**
     * The six FrameLayout rows get both a click listener and the touch listener, so a drag across
     * a row clears its highlight.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userPresenter.queryUserInfo()
        view.findViewById<ImageView>(R.id.setting).setOnClickListener(this)
        view.findViewById<RoundedImageView>(R.id.user_avatar).setOnClickListener(this)
        view.findViewById<AppCompatTextView>(R.id.withdraw_btn).setOnClickListener(this)
        view.findViewById<TextView>(R.id.lottery_btn).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.my_detail).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.my_rank).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.my_friend).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.my_withdrawRecord).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.my_tipsbook).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.my_activity).setOnClickListener(this)
        view.findViewById<FrameLayout>(R.id.my_detail).setOnTouchListener(this)
        view.findViewById<FrameLayout>(R.id.my_rank).setOnTouchListener(this)
        view.findViewById<FrameLayout>(R.id.my_friend).setOnTouchListener(this)
        view.findViewById<FrameLayout>(R.id.my_withdrawRecord).setOnTouchListener(this)
        view.findViewById<FrameLayout>(R.id.my_tipsbook).setOnTouchListener(this)
        view.findViewById<FrameLayout>(R.id.my_activity).setOnTouchListener(this)

        // The tv_simple view exists only after the stub has been inflated, so later long presses
        // return early; a ViewStub can be inflated once and is then gone from the tree. Returning
        // true consumes the long press, so no click follows it.
        view.findViewById<RoundedImageView>(R.id.user_avatar).setOnLongClickListener {
            if (view.findViewById<AppCompatTextView>(R.id.tv_simple) != null) {
                return@setOnLongClickListener true
            }
            view.findViewById<ViewStub>(R.id.viewStub).inflate()
            view.findViewById<AppCompatTextView>(R.id.tv_simple).text =
                    getString(R.string.your_deviceid, AppHelper.getDeviceIdWithoutGuarantee(requireActivity()))
            return@setOnLongClickListener true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        userPresenter.queryUserInfo()
    }

    /**
     * Presenter callbacks can land after the view is destroyed, hence the early return. A null
     * user skips the profile fields, but both balances are still refreshed from StringHolder.
     */
    @SuppressLint("SetTextI18n")
    override fun onUserInfoLoad(user: User?) {
        if (view == null) {
            return
        }
        user?.let {
            //设置用户名字
            processUserName(it.userName)

            // For example, a userId of 1024 shows as "ID:1024".
            view!!.findViewById<TextView>(R.id.userId).text = "ID:" + it.userId

            // The level is converted to Int and mapped by getRankResource; values outside 0–7 get
            // the level-0 badge.
            view!!.findViewById<ImageView>(R.id.userRank).setImageResource(getRankResource(it.level.toInt()))

            view!!.findViewById<TextView>(R.id.userRankName).text = getRankName(it.level.toInt())

            //设置用户头像
            val options = RequestOptions.errorOf(R.drawable.avatar_not_login)
            // errorOf supplies the not-logged-in drawable when the avatar load fails.
            Glide.with(context!!).setDefaultRequestOptions(options).load(it.avatar).into(view!!.findViewById<RoundedImageView>(R.id.user_avatar))

        }

        //设置秋豆
        view!!.findViewById<TextView>(R.id.beanNumber).text = StringHolder.qudouNumber

        //设置星钻
        view!!.findViewById<TextView>(R.id.diamondNumber).text = StringHolder.diamondNumber

    }

    /**
     * Any level outside 0–7 returns the same name as level 1.
     */
    private fun getRankName(level: Int): CharSequence {
        return when (level) {
            0 -> "星球小仙"
            1 -> "精灵"
            2 -> "半仙"
            3 -> "散仙"
            4 -> "金仙"
            5 -> "天神"
            6 -> "真君"
            7 -> "主宰"
            else -> "精灵"
        }
    }

    /**
     * The same TextView is reused on every refresh, so the else branch undoes each property the
     * first branch sets: background, end drawable, padding, text and click listener. A null name
     * takes the else branch.
     */
    private fun processUserName(userName: String?) {
        var userName = userName
        val starBean = "星友"
        //还未设置用户名
        if (null != userName && userName.startsWith(starBean)) {
            view!!.findViewById<TextView>(R.id.username).setBackgroundResource(R.drawable.edit_username_bg)
            val drawable = ContextCompat.getDrawable(context!!, R.drawable.bianji)
            // 12 dp converted to pixels; at a density of 3.0 this gives 36. setCompoundDrawables
            // draws nothing for a drawable without bounds, so the bounds are set first, and the
            // same value is used as horizontal padding.
            val dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            drawable!!.bounds = Rect(0, 0, dp, dp)
            view!!.findViewById<TextView>(R.id.username).setCompoundDrawables(null, null, drawable, null)
            view!!.findViewById<TextView>(R.id.username).setPadding(dp, 0, dp, 0)
            userName = getString(R.string.please_set_nickname)
            view!!.findViewById<TextView>(R.id.username).text = userName
            // Registering the fragment makes a tap on the name reach the username branch of
            // onClick.
            view!!.findViewById<TextView>(R.id.username).setOnClickListener(this@MyFragment)


        } else {
            view!!.findViewById<TextView>(R.id.username).background = null
            view!!.findViewById<TextView>(R.id.username).setCompoundDrawables(null, null, null, null)
            view!!.findViewById<TextView>(R.id.username).setPadding(0, 0, 0, 0)
            view!!.findViewById<TextView>(R.id.username).text = userName
            view!!.findViewById<TextView>(R.id.username).setOnClickListener(null)
        }
    }

    /**
     * Dispatches on the view ID. Most branches open an activity or a web page; my_friend instead
     * posts a TabChangeEvent for another listener to switch tabs.
     */
    @LoginRequired
    @NetWorkRequired
    override fun onClick(v: View) {
        when (v.id) {
            R.id.setting -> {
                startActivity(Intent(activity!!, AccountSettingActivity::class.java))
            }
            R.id.user_avatar -> {
                popAvatarChoiceSheet()
            }
            R.id.my_detail -> {
                startActivity(Intent(activity!!, MyDetailActivity::class.java))
            }
            R.id.my_friend -> {
                EventBus.getDefault().post(TabChangeEvent(3))
            }
            R.id.lottery_btn -> {
                WebViewActivity.loadImmersive(requireActivity(), "http://www.portal.example/dshop?page_type=xq")
            }
            R.id.my_activity -> {
                WebViewActivity.load(activity!!, "http://xq.portal.example/xingqiu/activity")
            }
            R.id.my_rank -> {
                WebViewActivity.load(activity!!, "http://xq.portal.example/xingqiu/level_intro")

            }
            R.id.my_withdrawRecord -> {
                startActivity(Intent(activity!!, WithDrawRecordActivity::class.java))

            }
            R.id.username -> {
                val dialog = NickNameEditorDialog.create(context!!, this@MyFragment)
                dialog.show()
                // Kept so onNickNameSet can dismiss the editor once the server confirms the name.
                alertDialog = dialog
            }

            R.id.my_tipsbook -> {
                WebViewActivity.load(activity!!, "http://xq.portal.example/xingqiu/cheats")

            }
            R.id.withdraw_btn -> {
                quickStartActivity(WithdrawActivity::class.java)
            }
        }
    }

    lateinit var alertDialog: AlertDialog

    /**
     * Callback from the editor dialog. The result comes back later through onNickNameSet.
     */
    override fun onPromote(nickName: String) {
        userPresenter.setNickName(nickName)
    }

    /**
     * Request code for the gallery pick, told apart from CropImageActivity.REQUEST_CROP in
     * onActivityResult.
     */
    private val REQUEST_ALBUM: Int = 0
    /**
     * Each avatar tap builds a new sheet and replaces this reference, so onActivityResult
     * dismisses the most recent one.
     */
    private lateinit var dialog: BottomSheetDialog
    private fun popAvatarChoiceSheet() {
        dialog = BottomSheetDialog(activity!!)
        val view = layoutInflater.inflate(R.layout.avatar_change_dialog, null)

        dialog.setContentView(view)

        view.findViewById<View>(R.id.uploadAvatar).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK)
            intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            startActivityForResult(intent, REQUEST_ALBUM)
        }

        view.findViewById<View>(R.id.cancel).setOnClickListener { v -> dialog.dismiss() }

        // After setContentView the layout sits inside the sheet's container. Clearing that
        // container's background leaves only the inflated layout's own background visible.
        val parent = view.parent as ViewGroup

        parent.setBackgroundResource(android.R.color.transparent)

        dialog.show()
    }

    /**
     * Two steps chain here: a picked image starts the crop, and the crop result is previewed and
     * uploaded. A cancelled result or missing data does nothing, so the sheet stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_ALBUM) {
                // 选择图片返回
                CropImageActivity.start(this, data.data!!)
            } else if (requestCode == CropImageActivity.REQUEST_CROP) {
                // 裁剪返回
                val avatar = view!!.findViewById<RoundedImageView>(R.id.user_avatar)
                // The cropped image is previewed at once, before the upload finishes. The URI's
                // path is then used directly as the file to upload.
                avatar.setImageURI(data.data)
                val fileName = data.data!!.path
                userPresenter.uploadAvatar(File(fileName!!))
                dialog.dismiss()
            } else {
                dialog.dismiss()
            }

        }
    }

    /**
     * The AvatarEvent is posted even when the view is gone, so other listeners still learn the new
     * URL.
     */
    override fun onAvatarChange(avatarUrl: String) {
        // The upload can finish after the view is destroyed.
        if (view != null)
            Glide.with(context!!).load(avatarUrl).into(view!!.findViewById<RoundedImageView>(R.id.user_avatar))
        EventBus.getDefault().post(AvatarEvent(avatarUrl))
    }

    /**
     * With no threadMode, EventBus delivers this on the posting thread. It resets the profile
     * fields to logged-out placeholders but leaves both balances as they were.
     */
    @Subscribe
    fun onLogout(e: LogoutEvent) {
        if (view == null) return
        view!!.findViewById<TextView>(R.id.username).text = "未登录"
        view!!.findViewById<TextView>(R.id.userId).text = "---"
        view!!.findViewById<ImageView>(R.id.userRank).setImageResource(0)
        view!!.findViewById<TextView>(R.id.userRankName).text = "---"
        Glide.with(context!!).load(R.drawable.avatar_not_login).into(view!!.findViewById<RoundedImageView>(R.id.user_avatar))
    }

    /**
     * Only the diamond count is updated, to the string carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiamondChange(event: DiamondChangeEvent) {
        if (view == null) return
        view!!.findViewById<TextView>(R.id.diamondNumber).text = event.newCount
    }

    /**
     * Re-querying on every resume refreshes the profile after returning from settings, detail or
     * withdraw screens; on first display this repeats the query from onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        userPresenter.queryUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Parallel to getRankName for levels 0–7; unknown levels fall back to the level-0 badge.
     */
    private fun getRankResource(rankNumber: Int): Int {
        return when (rankNumber) {
            0 -> R.drawable.xiaoxian
            1 -> R.drawable.jingling
            2 -> R.drawable.banxian
            3 -> R.drawable.sanxian
            4 -> R.drawable.jinxian
            5 -> R.drawable.tianshen
            6 -> R.drawable.zhenjun
            7 -> R.drawable.zhuzai
            else -> R.drawable.xiaoxian
        }
    }
}
