/*
 * No-argument success callback for a pay-password change, plus AuthView's callbacks.
 */
package com.beltalio.mvp.v

/**
 * <p>设置支付密码界面相关接口</p>
 * */
interface ChangePayPasswordView:AuthView{
    fun onPayPwdChanged()
}
