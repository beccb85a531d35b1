/*
 * Runs the sign-up screen: it loads a captcha image, requests an SMS code, submits the
 * registration, and then signs in with the same phone and password. Dagger injects three
 * presenters, and each one reports back through a view interface that this activity implements.
 * The randomStr key links the captcha image to the later SMS request, so every captcha refresh
 * also replaces the key. After registration succeeds, login runs only if the READ_PHONE_STATE flow
 * has filled in deviceId; a successful login posts LoginEvent and closes the screen.
 */
package com.beltalio.ui.my

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.beltalio.R
import com.beltalio.aop.net.NetWorkRequired
import com.beltalio.di.component.DaggerUserComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.event.LoginEvent
import com.beltalio.mvp.p.GraphCodePresenter
import com.beltalio.mvp.p.LoginLogoutPresenter
import com.beltalio.mvp.p.RegisterPresenter
import com.beltalio.mvp.v.GraphView
import com.beltalio.mvp.v.LoginView
import com.beltalio.mvp.v.RegisterView
import com.beltalio.mvp.v.SmsCodeView
import com.beltalio.mvvm.model.entity.User
import com.beltalio.ui.BaseActivity
import com.beltalio.ui.WebViewActivity
import com.beltalio.util.AppHelper
import com.beltalio.util.Toasty
import com.beltalio.util.suicideAfterTransition
import com.beltalio.widget.CenterTitleToolBar
import com.beltalio.widget.ColdDownTextView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Random
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

class RegisterActivity : BaseActivity(), SmsCodeView, GraphView, RegisterView, LoginView {

    /**
     * This is reached only through loginPresenter.login in onRegisterSuccess. The posted
     * LoginEvent tells subscribers elsewhere about the sign-in before this screen closes.
     */
    override fun onLogin(user: User) {
        Toasty.message(R.string.login_success)
        EventBus.getDefault().post(LoginEvent())
        suicideAfterTransition()
    }

    /**
     * The view assignments must come after inject(this), because the lateinit presenters are unset
     * until then. registerPresenter receives two views, one for registration results and one for
     * SMS results.
     */
    override fun initInjection() {
        val component = DaggerUserComponent.builder().accountModule(AccountModule(this))
                .appComponent(appComponent).build()

        component.inject(this)

        graphPresenter.graphView = this
        registerPresenter.registerView = this
        registerPresenter.smsCodeView = this
        loginPresenter.loginView = this
    }

    val TAG = "RegisterActivity"

    @Inject
    lateinit var graphPresenter: GraphCodePresenter

    @Inject
    lateinit var registerPresenter: RegisterPresenter

    @Inject
    lateinit var loginPresenter: LoginLogoutPresenter

    /**
     * The first value is replaced right away by getGraphCode in onCreate, so the key actually in
     * use is always the one from the most recent captcha request.
     */
    var randomStr: String = Random().nextLong().toString()

    /**
     * These are set only in register() and read with !! in onRegisterSuccess, so that callback
     * relies on register() having run first.
     */
    var accountName: String? = null
    var password: String? = null
    lateinit var disposable: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        setSupportActionBar(findViewById<CenterTitleToolBar>(R.id.toolbar))
        AppHelper.setStatusBar(this, false, true)
        val editTexts = arrayOf<EditText>(
                findViewById(R.id.phoneEditor),
                findViewById(R.id.graphCodeEditor),
                findViewById(R.id.smsCodeEditor),
                findViewById(R.id.passwordEditor),
                findViewById(R.id.passwordAgainEditor)
        )
        observeTextChangeWithTargetButtonEnableStatus(editTexts, findViewById<TextView>(R.id.registerButton))

        // Flowable.interval first ticks after 90 seconds, so this call supplies the captcha the
        // user sees on opening the screen.
        getGraphCode(findViewById(R.id.graphCodeEditor))

        // refresh the graph code every 90 seconds
        disposable = Flowable.interval(90, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // A tick that arrives after destruction skips the view lookup and the
                            // network request.
                            if (!isDestroyed) {
                                getGraphCode(findViewById(R.id.graphCodeEditor))
                            }
                        },
                        {

                        },
                        {

                        }
                )

        val spanString = SpannableString(getString(R.string.agree_agreement))
        // The span covers a fixed character range of the agreement resource, so the text must be
        // at least 13 characters long, or setSpan throws IndexOutOfBoundsException.
        spanString.setSpan(UrlClickSpan(), 6, 13,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.tvAgreement).text = spanString
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        findViewById<TextView>(R.id.tvAgreement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvAgreement).setTextIsSelectable(false)

        // When permission is missing, the device id is read later in onRequestPermissionsResult. A
        // denial leaves deviceId null, and onRegisterSuccess then stops before login.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE), 1200)
        } else {
            loadDeviceId()
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun loadDeviceId() {
        // A device that refuses its id (Android 10 on) or has none leaves deviceId null.
        deviceId = AppHelper.readDeviceId(this)
    }

    var deviceId: String? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This handles only its own request code. An empty result (for example, a cancelled
        // dialog) or a denial skips loadDeviceId.
        if (requestCode == 1200 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            loadDeviceId()
    }

    @NetWorkRequired
    fun getGraphCode(v: View) {
        // Each refresh creates a new key. The SMS request then sends the new key, so the user must
        // type the code from the latest image; a code read from an older image is paired with the
        // wrong key.
        randomStr = Random().nextLong().toString()
        graphPresenter.getRegisterGraphCode(randomStr)
    }

    @NetWorkRequired
    fun getSmsCode(v: View) {
        // This sends the current randomStr together with the typed captcha and phone number;
        // onSmsSend reports success.
        registerPresenter.getRegisterSmsCode(randomStr, findViewById<EditText>(R.id.graphCodeEditor).text.toString(), findViewById<EditText>(R.id.phoneEditor).text.toString())
    }

    override fun onGraphCodeLoad(b: Bitmap) {
        findViewById<ImageView>(R.id.graphCodeImage).setImageBitmap(b)
    }

    override fun onRegisterSuccess() {
        Toasty.message(R.string.register_success_message)
        // accountName and password were captured in register(), so a successful registration signs
        // in with the submitted values. onLogin then closes the screen. Without a device id, login
        // is refused as on the login screen.
        val deviceId = deviceId
        if (deviceId == null) {
            Toasty.message("无法获取您的设备号,请在应用管理中授予权限")
            return
        }
        loginPresenter.login(accountName!!, password!!, deviceId)
    }

    override fun onSmsSend() {
        // This starts the countdown on the captcha text view only after the presenter confirms the
        // SMS was sent.
        findViewById<ColdDownTextView>(R.id.captchaTextView).start()
        Toasty.message(R.string.message_sms_send)
    }

    fun register(v: View) {
        // A mismatch stops the method before any state is stored. Because both fields are equal
        // past this point, passwordAgainEditor holds the same password as passwordEditor.
        if (findViewById<EditText>(R.id.passwordEditor).text.toString() != findViewById<EditText>(R.id.passwordAgainEditor).text.toString()) {
            Toasty.message(R.string.password_inconsistent)
            return
        }
        // The phone and password are kept for the automatic login in onRegisterSuccess.
        accountName = findViewById<EditText>(R.id.phoneEditor).text.toString()
        password = findViewById<EditText>(R.id.passwordAgainEditor).text.toString()
        registerPresenter.register(findViewById<EditText>(R.id.smsCodeEditor).text.toString(),
                findViewById<EditText>(R.id.phoneEditor).text.toString(),
                findViewById<EditText>(R.id.passwordAgainEditor).text.toString())
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Tapping the spanned part of the agreement text opens the member agreement in
     * WebViewActivity.
     */
    inner class UrlClickSpan : ClickableSpan() {

        override fun onClick(widget: View?) {
            WebViewActivity.load(this@RegisterActivity, "http://terms.example/member/agreement")
        }

        /**
         * super is not called, so the default link styling is skipped. The span text keeps the
         * TextView's color and shows no underline.
         */
        override fun updateDrawState(ds: TextPaint?) {
            ds?.linkColor = 0
            ds?.setUnderlineText(false)
        }
    }

    /**
     * This is true from onResume until onStop, so it stays true while the screen is paused but not
     * yet stopped.
     */
    var isForeground: Boolean = false

    override fun onResume() {
        super.onResume()
        isForeground = true
    }

    override fun onStop() {
        super.onStop()
        isForeground = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends the 90-second refresh subscription so it no longer ticks after the
        // activity is gone.
        disposable.dispose()
    }
}
