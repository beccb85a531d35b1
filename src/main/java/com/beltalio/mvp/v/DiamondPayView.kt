/*
 * No-argument success callback for a diamond payment, plus AuthView's callbacks.
 */
package com.beltalio.mvp.v

/**
 * <p>砖石充值相关接口</p>
 * */
interface DiamondPayView:AuthView{
    fun onDiamondPay()
}
