/*
 * Sends login and logout calls through the injected RestApi and, on their results, updates the
 * stored user and the TokenManager values before notifying a view. Each call runs its own
 * subscription, and the matching view property must be set before the call is made.
 */
package com.beltalio.mvp.p

import com.beltalio.di.ActivityScope
import com.beltalio.mvp.v.LoginView
import com.beltalio.mvp.v.LogoutView
import com.beltalio.mvvm.model.RestApi
import com.beltalio.mvvm.model.entity.UserDao
import com.beltalio.mvvm.model.request.LoginRequest
import com.beltalio.mvvm.model.request.LogoutRequest
import com.beltalio.util.TokenManager
import com.beltalio.util.Utils
import com.beltalio.util.androidSchedule
import com.beltalio.util.responseFunc
import com.beltalio.util.responseVoidFunc
import javax.inject.Inject

/**
 * 登录注销Presenter
 */
@ActivityScope
class LoginLogoutPresenter @Inject constructor(var restApi: RestApi,
                                               var userDao: UserDao) {

    /**
     * Both views are lateinit, so a result that arrives before the matching view is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loginView: LoginView
    lateinit var logoutView: LogoutView

    fun login(phone: String, pwd: String, deviceId: String) {
        restApi.login(LoginRequest(phone, pwd, deviceId, 1))
                .androidSchedule()
                .responseFunc()
                .subscribe({ user ->
                    user.avatar = Utils.fixAvatarUrlPrefix(user.avatar)
                    // deleteAll is called before addUser, so the user returned by this login is
                    // written after the clearing call rather than before it.
                    userDao.deleteAll()
                    userDao.addUser(user)
                    // Token, user id and device id are saved before onLogin, so the view can read
                    // them from TokenManager in its callback.
                    TokenManager.saveToken(user.token)
                    TokenManager.saveUserid(user.userId)
                    TokenManager.saveDevice(deviceId)
                    loginView.onLogin(user)
                }, { e ->
                    loginView.onError(e)
                }, {

                })
    }

    fun logout() {
        restApi.logout(LogoutRequest())
                .androidSchedule()
                .responseVoidFunc()
                .subscribe({

                },
                        { e -> logoutView.onError(e) },
                        {
                            // The local user and token are cleared only on completion; if logout
                            // fails, onError runs instead and the stored session is left as it
                            // was.
                            userDao.deleteAll()
                            TokenManager.clearToken()
                            logoutView.onLogout()
                        })

    }
}
