/*
 * Receives a loaded VipRecordModel, besides AuthView's expiry and error callbacks.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.main.VipRecordModel

/**
 * <p>
 * 		vip充值记录相关接口
 * </p>
 */
interface VipRecordView:AuthView{
	fun onLoadVipRecord(vipRecordModel: VipRecordModel)
}
