/*
 * Receives a loaded ConsumptionRecordBody whole, besides AuthView's expiry and error callbacks.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.main.ConsumptionRecordBody

/**
 * <p>
 * 		消费记录相关接口
 * </p>
 */
interface DiamondRecordView:AuthView{
	fun onRecordLoad(body:ConsumptionRecordBody)
}
