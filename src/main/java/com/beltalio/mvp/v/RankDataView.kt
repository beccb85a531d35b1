/*
 * Receives a loaded RankModel, besides AuthView's expiry and error callbacks.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.RankModel

/**
 * <p>
 * 		排行榜数据接口
 * </p>
 */
interface RankDataView:AuthView{
	fun onLoadRankData(rankModel: RankModel)
}
