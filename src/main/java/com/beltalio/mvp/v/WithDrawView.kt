/*
 * WithDrawPresenter passes each withdrawal response String to onWithDraw, errors to onError.
 */
package com.beltalio.mvp.v

/**
 * <p>提现相关接口</p>
 * */
interface WithDrawView:AuthView{
    fun onWithDraw(rest:String)

}
