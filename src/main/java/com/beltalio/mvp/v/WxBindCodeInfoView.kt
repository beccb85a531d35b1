/*
 * Receives loaded WxBindCodeInfo, besides AuthView's expiry and error callbacks.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.main.WxBindCodeInfo

/**
 * <p>
 * 		微信绑定信息相关接口
 * </p>
 */
interface WxBindCodeInfoView:AuthView{
	fun onLoadWxBindCodeInfo(wxBindCodeInfo: WxBindCodeInfo)
}
