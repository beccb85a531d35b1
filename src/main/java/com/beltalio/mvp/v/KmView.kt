/*
 * Receives loaded KmInfo, besides AuthView's expiry and error callbacks.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.KmInfo

/**
 * <p>KM相关接口</p>
 * */
interface KmView:AuthView{
    fun onLoadKmInfo(kmInfo: KmInfo)
}
