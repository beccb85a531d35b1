/*
 * No-argument registration success callback, plus AuthView's expiry and error callbacks.
 */
package com.beltalio.mvp.v

/**
 * <p>注册相关接口</p>
 * */
interface RegisterView:AuthView{
    fun onRegisterSuccess()
}
