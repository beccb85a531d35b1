package com.beltalio.mvp.v

/**
 * <p>
 * 		短信验证码界面相关接口
 * </p>
 */
interface SmsCodeView:AuthView{
	/**
	 * Takes no argument; implementers also handle AuthView's onAuthExpired and onError.
	 */
	fun onSmsSend()
}
