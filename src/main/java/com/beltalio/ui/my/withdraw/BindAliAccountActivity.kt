/*
 * Lets the user bind an Ali account after passing an image-code check and an SMS-code check, and
 * acts as the view for two injected presenters. On creation it loads the first image code for a
 * random seed and reads the stored user's phone. getSmsCode sends that phone, the seed and the
 * typed image code, and confirmBindAliAccount sends all four form fields. The presenters answer
 * through onGraphCodeLoad, onSmsSend and onAccountBind, and the last of these broadcasts an
 * AliAccountBindEvent and closes the screen.
 */
package com.beltalio.ui.my.withdraw

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.view.View
import com.beltalio.R
import com.beltalio.di.component.DaggerUserComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.event.AliAccountBindEvent
import com.beltalio.mvp.p.BindPresenter
import com.beltalio.mvp.p.GraphCodePresenter
import com.beltalio.mvp.v.AccountBindView
import com.beltalio.mvp.v.GraphView
import com.beltalio.mvp.v.SmsCodeView
import com.beltalio.mvvm.model.entity.UserDao
import com.beltalio.ui.BaseActivity
import com.beltalio.ui.TextWatcherAdapter
import com.beltalio.util.suicideAfterTransition
import com.beltalio.util.Toasty
import java.util.Random
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_bind_ali_account.*
import org.greenrobot.eventbus.EventBus

class BindAliAccountActivity : BaseActivity(), GraphView, SmsCodeView, AccountBindView {

    @Inject
    lateinit var userDao: UserDao

    @Inject
    lateinit var graphPresenter: GraphCodePresenter

    @Inject
    lateinit var bindPresenter: BindPresenter

    var inputChangeWatcher: TextWatcherAdapter = object : TextWatcherAdapter() {

        override fun afterTextChanged(s: Editable?) {
            // True only when all four inputs hold at least one character; a field holding only
            // spaces still counts as filled.
            confirmBindBtn.isEnabled = aliAccount.text.isNotEmpty() &&
                    realName.text.isNotEmpty() &&
                    graphCodeEditor.text.isNotEmpty() &&
                    smsCodeEditor.text.isNotEmpty()
        }

    }

    override fun initInjection() {
        DaggerUserComponent.builder().appComponent(appComponent)
                .accountModule(AccountModule(this)).build().inject(this)

        // Makes this activity the presenters' callback target; it must follow inject(), because
        // the presenter fields are lateinit until then.
        graphPresenter.graphView = this
        bindPresenter.smsCodeView = this
        bindPresenter.bindAccountView = this
    }


    /**
     * Made once per activity instance, so every image-code reload and the SMS request carry the
     * same seed string.
     */
    var seed = Random().nextLong().toString()
    var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bind_ali_account)
        setSupportActionBar(toolbar)

        observeTextChangeWithTargetButtonEnableStatus(arrayOf(aliAccount, realName, graphCodeEditor, smsCodeEditor),
                confirmBindBtn)
        getGraphCode(graphCodeBtn)

        // Falls back to an empty string when no user is stored, and that empty phone is then sent
        // with the SMS request.
        phone = userDao.getFirstUser()?.phone ?: ""
    }

    fun getGraphCode(v: View) {
        // The View argument is ignored, so onCreate can call this directly to fetch the first
        // image.
        graphPresenter.getBindGraphCode(seed)
    }

    fun getSmsCode(v: View) {
        bindPresenter.getBindSmsCode(phone, seed, graphCodeEditor.text.toString())
    }

    override fun onGraphCodeLoad(b: Bitmap) {
        graphCodeBtn.setImageBitmap(b)
    }

    override fun onSmsSend() {
        Toasty.message(R.string.message_sms_send)
        captchaTextView.start()
    }

    fun confirmBindAliAccount(v: View) {
        val account = aliAccount.text.toString()
        val name = realName.text.toString()
        val smsCode = smsCodeEditor.text.toString()
        val graphCode = graphCodeEditor.text.toString()
        bindPresenter.bindAliAccount(account, name, graphCode, smsCode)
    }

    override fun onAccountBind() {
        // Posted before the screen closes, so subscribers learn of the bind.
        EventBus.getDefault().post(AliAccountBindEvent())
        Toasty.message(R.string.ali_bind_success_message)
        suicideAfterTransition()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
