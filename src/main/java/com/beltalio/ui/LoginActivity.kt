/*
 * Signs a user in. On creation the activity builds its injection graph, registers itself as the
 * presenter's view and reads a device id, first asking for the phone-state permission if it is not
 * yet granted. The login button sends name, password and that id to the presenter, which reports
 * success through onLogin. EventBus links instances: start posts DestroyLoginActivity before
 * launching a new screen, so any login screen already registered on the bus finishes, and onLogin
 * posts LoginEvent for other listeners.
 */
package com.beltalio.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.EditText
import com.beltalio.R
import com.beltalio.di.component.DaggerLoginComponent
import com.beltalio.di.module.AccountModule
import com.beltalio.event.DestroyLoginActivity
import com.beltalio.event.LoginEvent
import com.beltalio.mvp.p.LoginLogoutPresenter
import com.beltalio.mvp.v.LoginView
import com.beltalio.mvvm.model.entity.User
import com.beltalio.ui.my.ModifyPasswordActivity
import com.beltalio.ui.my.RegisterActivity
import com.beltalio.util.AppHelper
import com.beltalio.util.Toasty
import com.beltalio.util.Utils
import com.beltalio.util.quickStartActivity
import com.beltalio.util.suicideAfterTransition
import com.beltalio.widget.CenterTitleToolBar
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity(),LoginView{

    /**
     * Unregisters from the bus that onCreate joined, so a destroyed instance no longer receives
     * DestroyLoginActivity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shouldDestroyLoginActivity(event:DestroyLoginActivity){
        finish()
    }

    companion object {
        /**
         * Posting comes before starting, and the new instance registers only in its own onCreate,
         * so the event closes older login screens and not the one being opened.
         */
        fun start(context: Context) {
            EventBus.getDefault().post(DestroyLoginActivity)
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    private val TAG = "LoginActivity"
    @Inject
    lateinit var loginPresenter: LoginLogoutPresenter
    /**
     * Stays null until fetchDeviceId runs, which needs the phone-state permission; login refuses
     * to call the presenter while it is null.
     */
    var deviceId:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val toolbar = findViewById<CenterTitleToolBar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Injection must finish before the next line touches loginPresenter, because reading an
        // unset lateinit field throws.
        DaggerLoginComponent.builder().name(TAG)
                .appComponent(appComponent)
                .accountModule(AccountModule(this))
                .build().inject(this)
        loginPresenter.loginView = this
        Utils.setStatusBar(this, false, false)
        // Request code 1200 is matched again in onRequestPermissionsResult; when the permission is
        // already held the id is read at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE)
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE),1200)
        }
        else{
            fetchDeviceId()
        }
        EventBus.getDefault().register(this)
    }

    fun login(v: View) {
        val name = findViewById<EditText>(R.id.name).text.toString()
        val password = findViewById<EditText>(R.id.password).text.toString()
        // A null id means the permission was refused or the device gave none; the user gets a
        // toast asking to grant the permission, and no login call is made.
        if(deviceId == null){
            Toasty.message("无法获取您的设备号,请在应用管理中授予权限")
            return
        }
        loginPresenter.login(name, password,deviceId!!)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked because only one permission is requested; a denial or
        // an empty result leaves deviceId null.
        if(requestCode==1200 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            fetchDeviceId()
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun fetchDeviceId(){
        // devices without telephony, or refusing the id (Android 10 on), report none; login()
        // tells the user about it
        deviceId = AppHelper.readDeviceId(this)
    }
    /**
     * Presenter callback after a successful login: shows the success toast, broadcasts LoginEvent,
     * then hands this activity to suicideAfterTransition.
     */
    override fun onLogin(user: User) {
        Toasty.message(R.string.login_success)
        EventBus.getDefault().post(LoginEvent())
        suicideAfterTransition(this)
    }

    fun forgotPassword(v: View) {
        quickStartActivity(this, ModifyPasswordActivity::class.java)
        suicideAfterTransition(this)
    }

    fun register(v: View) {
        quickStartActivity(this, RegisterActivity::class.java)
        suicideAfterTransition(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
