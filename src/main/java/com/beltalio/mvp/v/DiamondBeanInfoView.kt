/*
 * Delivers a loaded DiamondBeanInfo to the view, besides AuthView's callbacks.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.main.DiamondBeanInfo

/**
 * <p>
 * 		余额相关接口
 * </p>
 */
interface DiamondBeanInfoView:AuthView{
	fun onLoadDiamondBeanInfo(diamondBeanInfo: DiamondBeanInfo)
}
