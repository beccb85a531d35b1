/*
 * Gives every activity shared behaviour: a subclass injection hook run from onCreate, error
 * handling through AuthView, analytics session reporting on resume and pause, and a list of Rx
 * subscriptions disposed in onDestroy. An ExpiredException clears the token, posts a LogoutEvent,
 * starts LoginActivity and then calls suicideAfterTransition. Any other error only shows its
 * message as a toast.
 */
package com.beltalio.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.view.View
import android.widget.EditText
import com.beltalio.App
import com.beltalio.di.component.AppComponent
import com.beltalio.event.LogoutEvent
import com.beltalio.exception.ExpiredException
import com.beltalio.mvp.v.AuthView
import com.beltalio.util.Toasty
import com.beltalio.util.TokenManager
import com.beltalio.util.quickStartActivity
import com.beltalio.util.suicideAfterTransition
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * 目的：抽取Activity功用
 * 注意：如果有一些各个Activity独有的实现可以使用override的方式重写
 */
abstract class BaseActivity : AppCompatActivity(), AuthView {

    /**
     * Filled only by addToDisposable and emptied of live subscriptions only in onDestroy, so
     * entries stay for the activity's whole lifetime.
     */
    private val disposableCollection = ArrayList<Disposable>()
    open fun initInjection() {
        //子类重写
    }

    val appComponent: AppComponent get() = (application as App).appComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so overrides can already reach appComponent through the
        // application.
        initInjection()
    }

    override fun onError(t: Throwable) {
        // The token is cleared before onAuthExpired runs. An error with a null message shows
        // nothing.
        if (t is ExpiredException) {
            TokenManager.clearToken()
            onAuthExpired()
        }else{
            t.message?.let { Toasty.message(it) }
        }
    }

    override fun onAuthExpired() {
        EventBus.getDefault().post(LogoutEvent())
        quickStartActivity(LoginActivity::class.java)
        suicideAfterTransition()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * 当所有输入框都有内容时，target即目标控件才可用
     * @param views
     * @param target
     */
    fun observeTextChangeWithTargetButtonEnableStatus(views: Array<EditText>, target: View) {
        // One watcher is shared by all fields. The target keeps its current state until the first
        // text change in any field.
        val watcher = object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                views.forEach {
                    // This return exits afterTextChanged itself, not just the lambda, so the
                    // enable line is skipped. With two fields, "a" and "", the target ends
                    // disabled.
                    if (it.text.isEmpty()) {
                        target.isEnabled = false
                        return
                    }
                }
                target.isEnabled = true
            }
        }
        views.forEach { it.addTextChangedListener(watcher) }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Back handling runs first, then the default up result is returned.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    fun addToDisposable(disposable: Disposable?){
        // Null or already disposed subscriptions are ignored.
        if (disposable!=null&&!disposable.isDisposed){
            disposableCollection.add(disposable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skips subscriptions that were already disposed elsewhere.
        disposableCollection.forEach {
            if (!it.isDisposed){
                it.dispose()
            }
        }
    }

}
