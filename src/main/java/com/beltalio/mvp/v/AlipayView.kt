package com.beltalio.mvp.v

/**
 * <p>
 * 		支付宝相关接口
 * </p>
 */
interface AlipayView:AuthView{
	/**
	 * sign is passed as a String; implementers also handle AuthView's callbacks.
	 */
	fun onAlipay(sign:String)
}
