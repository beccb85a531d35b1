/*
 * Shows the user's VIP status, lets them pick a VIP plan and pays for it through Alipay, WeChat or
 * an in-app diamond balance. Dagger injects three presenters in onCreate, and the activity
 * registers itself as their view so results come back through the onUserInfoLoad, onLoadVipInfo,
 * onAlipay and onDiamondPay callbacks. The user info and VIP model must arrive before the open
 * button works, because the payment sheet reads the user's id and the allowed pay types from them.
 * Choosing a plan in the list sets chosenVipItem and vipType. The bottom sheet then dispatches to
 * a presenter call or an SDK, and the results end in a dialog.
 */
package com.beltalio.ui

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.beltalio.R
import com.beltalio.di.component.DaggerPayComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.di.module.AutoDisposeModule
import com.beltalio.mvp.p.PayPresenter
import com.beltalio.mvp.p.UserPresenter
import com.beltalio.mvp.p.VipPresenter
import com.beltalio.mvp.v.AlipayView
import com.beltalio.mvp.v.DiamondPayView
import com.beltalio.mvp.v.UserInfoView
import com.beltalio.mvp.v.VipView
import com.beltalio.mvvm.model.entity.User
import com.beltalio.mvvm.model.entity.VipInfo
import com.beltalio.mvvm.model.entity.VipItem
import com.beltalio.mvvm.model.entity.VipModel
import com.beltalio.sdkmodel.alipay.PayResult
import com.beltalio.ui.adapter.VipChooseAdapter
import com.beltalio.ui.adapter.VipPrivilegeAdapter
import com.beltalio.ui.my.VipRecordActivity
import com.beltalio.util.androidAutoDispose
import com.beltalio.util.androidSchedule
import com.beltalio.util.quickStartActivity
import com.beltalio.util.Toasty
import com.beltalio.util.Utils
import com.beltalio.widget.CenterTitleToolBar
import com.beltalio.widget.SimpleDialogBuilder
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import kotlinx.android.synthetic.main.activity_membership.*

import org.json.JSONObject

import javax.inject.Inject

class MembershipActivity : BaseActivity(), View.OnClickListener, AlipayView, UserInfoView, VipView, DiamondPayView {

    /**
     * Built in onCreate for this activity and used only by payByWechat to send the payment
     * request.
     */
    lateinit var wxApi: IWXAPI

    /**
     * Called after a diamond payment succeeds. It reloads the VIP info so the header and plan list
     * show the new status, closes the payment sheet that started the request, and confirms with a
     * dialog.
     */
    override fun onDiamondPay() {
        vipPresenter.getVipInfo()
        bottomSheetDialog.dismiss()
        SimpleDialogBuilder()
                .title("开通Vip")
                .titleTextColor(R.color.colorPrimary)
                .buttonText("我知道了")
                .content("Vip开通成功")
                .build(this)
                .show()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    @Inject
    lateinit var payPresenter: PayPresenter

    @Inject
    lateinit var userPresenter: UserPresenter

    @Inject
    lateinit var vipPresenter: VipPresenter

    /**
     * Created on the first onUserInfoLoad and reused for later avatar loads.
     */
    var requestManager: RequestManager? = null

    /**
     * Set only by onUserInfoLoad; the payment sheet dereferences it with !!, so the user query
     * must succeed before the open button is tapped.
     */
    var userInfo: User? = null

    /**
     * Assigned only in onLoadVipInfo; plan selection and the pay-type checks read it, so touching
     * either before the VIP info arrives throws UninitializedPropertyAccessException.
     */
    private lateinit var vipModel: VipModel

    var vipPrivilegeAdapter = VipPrivilegeAdapter()

    var vipAdapter = VipChooseAdapter()

    /**
     * A new sheet is built on each open-button click, so dismiss calls from the payment callbacks
     * close the most recent one.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     * Stays null until a plan is tapped, which keeps the payment sheet from opening; it is not
     * cleared when the VIP info reloads.
     */
    private var chosenVipItem: VipItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the presenters' view fields are set, since those fields live on
        // the injected instances.
        DaggerPayComponent.builder()
                .appComponent(appComponent)
                .accountModule(AccountModule(this))
                .autoDisposeModule(AutoDisposeModule(this))
                .build().inject(this)

        payPresenter.aliPayView = this
        payPresenter.diamondPayView = this
        userPresenter.userInfoView = this
        vipPresenter.vipView = this

        // The layout must be set before initRecyclerView and setUpListener, which reach the
        // synthetic views of activity_membership.
        setContentView(R.layout.activity_membership)

        wxApi = WXAPIFactory.createWXAPI(this, "wx_app_id_placeholder")

        /*--------------设置沉浸式状态栏模式 start-------------------*/
        Utils.setStatusBar(this, false, false)
        StatusbarUtil.setStatusBarColor(this, R.color.high_end_black)
        /*--------------设置沉浸式状态栏模式 end-------------------*/

        setSupportActionBar(findViewById<CenterTitleToolBar>(R.id.toolbar))

        // Adapter and listeners are wired before the two queries start, so their callbacks find
        // the views ready.
        initRecyclerView()

        setUpListener()

        userPresenter.queryUserInfo()
        vipPresenter.getVipInfo()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.membership_menu, menu)
        return super.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        // Assumes a non-null item; the VIP record screen is opened and the event still goes to
        // super.
        if (item!!.itemId == R.id.vip_record) {
            quickStartActivity(this@MembershipActivity, VipRecordActivity::class.java)
        }

        return super.onOptionsItemSelected(item)
    }


    private fun initRecyclerView() {
        // Adds 5dp on the left and right of every item, so neighbours sit 10dp apart; at density
        // 3.0 that is 15px per side and 30px between items.
        vipRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // 选项之间留出间距
                val space = (5 * resources.displayMetrics.density).toInt()
                outRect.set(space, 0, space, 0)
            }
        })
        // A zero change duration makes item rebinds redraw at once, with no cross-fade on the
        // chosen item.
        vipRecyclerView.itemAnimator!!.changeDuration = 0

        vipRecyclerView.adapter = vipAdapter

        // The list starts empty and is filled by bindRecyclerChooser once onLoadVipInfo runs.
        vipAdapter.setVipModels(ArrayList())

        vipAdapter.itemChosenListener = object : VipChooseAdapter.OnItemChosenListener {
            // The index refers to vipModel.vipList, which the adapter was given in
            // bindRecyclerChooser, so the same index selects the plan's id, item and privileges.
            override fun onItemChosen(index: Int) {
                vip_privilege.visibility = View.VISIBLE
                btn_open_vip_.visibility = View.VISIBLE

                vipType = vipModel.vipList[index].vip

                chosenVipItem = vipModel.vipList[index]

                bindVipPrivilege(vipModel.vipList[index])
            }
        }
    }


    private fun setUpListener() {
        btn_open_vip.setOnClickListener(this)
        btn_open_vip_.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            // Both open buttons share one path; nothing opens until a plan has been chosen.
            R.id.btn_open_vip, R.id.btn_open_vip_ -> {

                if (null == chosenVipItem) {
                    Toasty.message("请先选择您要开通的vip")

                } else {
                    bottomSheetDialog = BottomSheetDialog(this)
                    bottomSheetDialog.setContentView(R.layout.open_vip_layout)

                    bottomSheetDialog.findViewById<TextView>(R.id.payCancel)!!.setOnClickListener { bottomSheetDialog.dismiss() }

                    // The id field starts filled with the user's own id, and its underline is
                    // hidden by setting the background alpha to 0.
                    bottomSheetDialog.findViewById<EditText>(R.id.userId)!!.run {
                        setText(userInfo!!.userId)
                        background.alpha = 0
                    }

                    // Each of the three pay options is shown only if the server's payTypes list
                    // includes it; a radio that is GONE cannot be picked.
                    bottomSheetDialog.findViewById<RadioButton>(R.id.wechatpay)!!.run{
                        visibility = if (isWechatPayEnabled()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }

                    bottomSheetDialog.findViewById<RadioButton>(R.id.alipay)!!.run{
                        visibility = if (isAlipayEnabled()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }

                    bottomSheetDialog.findViewById<RadioButton>(R.id.diamondpay)!!.run{
                        visibility = if (isDiamondpayEnabled()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }

                    bottomSheetDialog.findViewById<TextView>(R.id.vipType)!!.text = chosenVipItem!!.vip_txt
                    // For example, cost "30" and period_days "30" give "¥30(30天)".
                    bottomSheetDialog.findViewById<TextView>(R.id.money)!!.text = "¥" + chosenVipItem!!.cost + "(" + chosenVipItem!!.period_days + "天" + ")"

                    // Toggles between paying for oneself and for a friend. When the label reads
                    // the self option, it flips to the friend label and locks the field to the
                    // user's own id. Otherwise it flips back to the self label and clears and
                    // unlocks the field so another id can be typed.
                    bottomSheetDialog.findViewById<TextView>(R.id.vip_target)!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            val tv = view as TextView
                            if (tv.text == "为自己开通>>") {
                                tv.text = "为好友开通>>"
                                bottomSheetDialog.findViewById<EditText>(R.id.userId)!!.run {
                                    setText(userInfo!!.userId)
                                    background.alpha = 0
                                    isEnabled = false
                                }
                            } else {
                                tv.text = "为自己开通>>"
                                bottomSheetDialog.findViewById<EditText>(R.id.userId)!!.run {
                                    background.alpha = 255
                                    setText("")
                                    isEnabled = true
                                }
                            }
                        }
                    })

                    // Pays by whichever radio is checked. If none is checked the id is -1 and
                    // nothing happens. The Alipay and diamond paths both reject an empty id, while
                    // WeChat reads neither the id nor vipType.
                    bottomSheetDialog.findViewById<TextView>(R.id.payVip)!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            val radioGroup = bottomSheetDialog.findViewById<RadioGroup>(R.id.pay_group)!!
                            when (radioGroup.checkedRadioButtonId) {
                                R.id.alipay -> {
                                    val uid = bottomSheetDialog.findViewById<EditText>(R.id.userId)!!.text.toString()
                                    if (!TextUtils.isEmpty(uid)) {
                                        // The presenter answers through onAlipay with the order
                                        // string that payByAli hands to the SDK.
                                        payPresenter.getAlipaySign(uid, vipType, "alipay_app")
                                    } else {
                                        Toasty.message("id不能为空")
                                    }
                                }
                                R.id.wechatpay -> payByWechat()
                                R.id.diamondpay -> {
                                    val uid = bottomSheetDialog.findViewById<EditText>(R.id.userId)!!.text.toString()
                                    if (!TextUtils.isEmpty(uid)) {
                                        payByDiamond(uid)
                                    } else {
                                        Toasty.message("id不能为空")
                                    }
                                }
                            }
                        }
                    })
                    bottomSheetDialog.show()

                }

            }
        }
    }

    /**
     * All three checks return true on the first pay type that matches by display name or by type
     * code; an empty list gives false.
     */
    private fun isWechatPayEnabled() : Boolean {
        if (vipModel.payTypes.isNotEmpty()) {
            vipModel.payTypes.forEach {
                if (it.name == "微信" || it.type == "weixin"){
                    return true
                }
            }
        }
        return false
    }

    private fun isAlipayEnabled() : Boolean {
        if (vipModel.payTypes.isNotEmpty()) {
            vipModel.payTypes.forEach {
                if (it.name == "支付宝"  || it.type == "alipay"){
                    return true
                }
            }
        }
        return false
    }

    private fun isDiamondpayEnabled() : Boolean {
        if (vipModel.payTypes.isNotEmpty()) {
            vipModel.payTypes.forEach {
                if (it.name == "趣钻"  || it.type == "qubi"){
                    return true
                }
            }
        }
        return false
    }

    // 趣钻支付
    private fun payByDiamond(userid: String) {
        // The result comes back through onDiamondPay.
        payPresenter.payVipByDiamond(userid, vipType, "qubi")
    }

    private fun payByWechat() {
        // Builds the request from a fixed JSON literal instead of server data, so the plan choice,
        // vipType and entered id do not affect it.
        val jObj = JSONObject("{\n" +
                "\"retcode\":\"1\",\n" +
                "\"appid\":\"wx_app_id_placeholder\",\n" +
                "\"partnerid\":\"ffefe\",\n" +
                "\"prepayid\":\"2343434\",\n" +
                "\"noncestr\":\"dfdff\",\n" +
                "\"timestamp\":\"1543547510351\",\n" +
                "\"package\":\"com.zhiwang.planet\",\n" +
                "\"sign\":\"3rj3i2r3i2rnifn3andfn3rn\"\n" +
                "}")

        // Each field is read with getString, which throws JSONException if the key is missing.
        if (jObj.has("retcode")) {
            val condition = PayReq()

            condition.appId = jObj.getString("appid")
            condition.partnerId = jObj.getString("partnerid")
            condition.prepayId = jObj.getString("prepayid")
            condition.nonceStr = jObj.getString("noncestr")
            condition.timeStamp = jObj.getString("timestamp")
            condition.packageValue = jObj.getString("package")
            condition.sign = jObj.getString("sign")
            condition.extData = "app data"
            Toast.makeText(this@MembershipActivity, "正在拉起微信", Toast.LENGTH_SHORT).show()
            wxApi.sendReq(condition)
        }
    }

    /**
     * The Alipay call runs inside an Observable scheduled by androidSchedule and auto-disposed
     * with the activity's lifecycle.
     */
    private fun payByAli(it: String?) {
        val alipay: PayTask = PayTask(this)

        Observable.create(ObservableOnSubscribe<Map<String, String>> { emitter ->
            val result = alipay.payV2(it, true)
            // Result handling is posted with runOnUiThread so the dialog work runs on the main
            // thread whatever thread ran payV2. The emitter only completes, so the empty onNext
            // never runs.
            runOnUiThread { handlePayResult(result) }
            emitter.onComplete()

        })
                .androidSchedule()
                .`as`(androidAutoDispose(this))
                .subscribe({ }, { error -> (error as java.lang.Throwable).printStackTrace() })
    }

    /**
     * Maps the SDK result to a message: status "9000" gives the success text, "6001" the cancel
     * text, and any other status the failure text with the status appended. Only the success
     * dialog's button opens the VIP record screen.
     */
    internal fun handlePayResult(resultMap: Map<String, String>) {
        val payResult = PayResult(resultMap)
        val resultInfo = payResult.result// 同步返回需要验证的信息
        val resultStatus = payResult.resultStatus
        // Reached only after a payment started from the sheet, so the lateinit dialog is already
        // set.
        bottomSheetDialog.dismiss()
        var msg = ""
        if (TextUtils.equals(resultStatus, "9000")) {
            msg = "支付成功"
        } else if (TextUtils.equals(resultStatus, "6001")) {
            msg = "支付取消"
        } else {
            msg = "支付失败" + resultStatus
        }
        SimpleDialogBuilder()
                .title("开通VIP")
                .titleTextColor(R.color.colorPrimary)
                .buttonText("我知道了")
                .onButtonClick(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (msg == "支付成功") {
                            quickStartActivity(this@MembershipActivity, VipRecordActivity::class.java)
                        }
                    }
                })
                .content(msg)
                .build(this)
                .show()
    }

    /**
     * A null user is ignored, which leaves userInfo unchanged.
     */
    override fun onUserInfoLoad(user: User?) {
        user?.let {
            val forSearch = it
            userInfo = forSearch
            if (requestManager == null) {
                requestManager = Glide.with(this)
            }
            requestManager?.let {
                it.load(forSearch.avatar)?.let {
                    it.into(findViewById(R.id.user_avatar) as RoundedImageView)
                }
            }
            (
                    findViewById(R.id.user_name) as AppCompatTextView
                    ).text = forSearch.userName

        }
    }

    override fun onAlipay(it: String) {
        payByAli(it)
    }

    /**
     * The first plan's privileges are shown as a preview, but chosenVipItem is not set, so the
     * open button still needs a tap on a plan.
     */
    override fun onLoadVipInfo(vipModel: VipModel) {
        this.vipModel = vipModel
        bindUserVip(vipModel.vipInfo)


        if (vipModel.vipList.isNotEmpty()) {
            bindVipPrivilege(vipModel.vipList[0])
        }

        bindRecyclerChooser(vipModel.vipList)

    }

    private fun bindRecyclerChooser(vipList: List<VipItem>) {
        vipAdapter.setVipModels(vipList)
    }


    @SuppressLint("SetTextI18n")
    private fun bindUserVip(vipInfo: VipInfo) {
        // A null level and the level "0" both count as no VIP: the badge row is hidden and a
        // promotional text replaces the expiry date.
        if (vipInfo.vipLevel == null || vipInfo.vipLevel == "0") {
            vip_layout.visibility = View.GONE
            vip_end_time.text = "开通VIP尊享特权"
        } else {
            vip_layout.visibility = View.VISIBLE

            user_vip_name.text = vipInfo.vipName
            vip_end_time.text = "VIP到期时间：" + vipInfo.end_time

            Glide.with(this).load(Utils.vipIcon(vipInfo.vipLevel)).into(iv_Vip)
        }
    }


    /**
     * Sent as the plan id to the Alipay and diamond payments; it keeps this initial value until a
     * plan is tapped.
     */
    var vipType = "9"

    var tradeNo = ""

    @SuppressLint("SetTextI18n")
    private fun bindVipPrivilege(vipItem: VipItem) {
        shiwan_text.title.text = "试玩加成\n" + vipItem.shiwan + "%"
        // Integer division drops the remainder, so "50000" shows as 5万 and "9999" as 0万. parseInt
        // throws NumberFormatException on a non-integer string.
        qudou_text.title.text = "开通赠送\n" + Integer.parseInt(vipItem.open_reward) / 10000 + "万趣豆"
        gongzi_text.title.text = "每日工资\n" + Integer.parseInt(vipItem.daily_pay) / 10000 + "万趣币"
        choujiang_text.title.text = "每日抽奖\n" + vipItem.choujiang + "次"
        duihuan_text.title.text = "兑换趣豆送\n" + vipItem.exchange_dgold + "%"
        service_text.title.text = "服务周期\n" + vipItem.period_days + "天"
    }

}
