/*
 * Separate callbacks for a refreshed page and a next page of WithDrawRecordBody, plus AuthView's.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.main.WithDrawRecordBody

/**
 * <p>
 * 		提现记录相关接口
 * </p>
 */
interface WithDrawRecordView:AuthView{
	fun onPageRefresh(data: WithDrawRecordBody)
	fun onNextPageLoad(data: WithDrawRecordBody)
}
