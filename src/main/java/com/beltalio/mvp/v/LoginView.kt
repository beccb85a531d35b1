/*
 * Receives a non-null User on login, besides AuthView's callbacks.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.User

/**
 * <p>登录相关接口</p>
 * */
interface LoginView:AuthView{
    fun onLogin(user:User)
}
