/*
 * The fragment counterpart of the activity base. It exposes the host activity's component and the
 * app component, and handles errors through AuthView. It disposes collected subscriptions in
 * onDestroy. Unlike the activity, it posts LogoutEvent in onError, and onAuthExpired only starts
 * LoginActivity without ending the host.
 */
package com.beltalio.ui

import android.support.v4.app.Fragment
import android.view.View
import com.beltalio.App
import com.beltalio.di.ComponentProvider
import com.beltalio.di.component.AppComponent
import com.beltalio.event.LogoutEvent
import com.beltalio.exception.ExpiredException
import com.beltalio.mvp.v.AuthView
import com.beltalio.util.Toasty
import com.beltalio.util.TokenManager
import com.beltalio.util.quickStartActivity
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * 实现模块依赖的注入（DI）
 * 在各个子类中通过getComponent方法获取到注入过的对象实例
 * 需要宿主Activity实现ComponentProvider
 */
open class BaseFragment : Fragment(), AuthView {

    private val disposableCollection = ArrayList<Disposable>()

    /**
     * Throws ClassCastException if the host activity is not a ComponentProvider or its component
     * is not of componentType.
     */
    fun <T> getComponent(componentType: Class<T>): T = componentType.cast((activity as ComponentProvider<*>).component)
    /**
     * Throws when the fragment is not attached, since context is null then.
     */
    val appComponent: AppComponent get() = (context!!.applicationContext as App).appComponent

    /**
     * Throws before the view is created or after it is destroyed.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun onError(t: Throwable) {
        if (t is ExpiredException) {
            // The event is posted before the token is cleared.
            EventBus.getDefault().post(LogoutEvent())
            TokenManager.clearToken()
            onAuthExpired()
        }else{
            t.message?.let { Toasty.message(it) }
        }
    }

    override fun onAuthExpired() {
        quickStartActivity(LoginActivity::class.java)
    }

    fun addToDisposable(disposable: Disposable?){
        if (disposable!=null&&!disposable.isDisposed){
            disposableCollection.add(disposable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposableCollection.forEach {
            if (!it.isDisposed){
                it.dispose()
            }
        }
    }

}
