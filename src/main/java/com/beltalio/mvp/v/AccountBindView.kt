/*
 * Account-bind success callback; AuthView adds auth-expiry and error callbacks.
 */
package com.beltalio.mvp.v

/**
 * <p>账号绑定相关接口</p>
 * */
interface AccountBindView:AuthView{
    fun onAccountBind()
}
