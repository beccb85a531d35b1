/*
 * Around advice for LoginRequired methods: the method runs only while TokenManager reports a valid
 * login; otherwise LoginActivity opens from the calling fragment or activity instead.
 */
package com.beltalio.aop.net

import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.beltalio.ui.BaseFragment
import com.beltalio.ui.LoginActivity
import com.beltalio.util.TokenManager
import com.beltalio.util.quickStartActivity
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect

@Aspect
class LoginAspect {

    private val TAG = "LoginAspect"

    /**
     * 登录注入
     */
    @Around("execution(@com.beltalio.aop.net.LoginRequired  * *(..))")
    @Throws(Throwable::class)
    fun loginRequired(jp: ProceedingJoinPoint) {

        Log.i(TAG, "loginRequired 拦截: " + jp.target + "   " + jp.`this` + "  " + jp.signature)


        // A caller that is neither a BaseFragment nor an AppCompatActivity, or a null this in a
        // static method, gets the method skipped silently with no screen opened.
        if (!TokenManager.isLoginValid()) {
            val caller = jp.`this`
            if (caller is BaseFragment) {
                caller.quickStartActivity(LoginActivity::class.java)
            } else if (caller is AppCompatActivity) {
                caller.quickStartActivity(LoginActivity::class.java)
            }

        } else {
            jp.proceed()
        }

    }
}
