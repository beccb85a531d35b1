package com.beltalio.mvp.v

/**
 * <p>
 * 		领取排行榜奖励接口
 * </p>
 */
interface RankProfitClaimView:AuthView{
	/**
	 * Takes no argument; implementers also handle AuthView's onAuthExpired and onError.
	 */
	fun onRankProfitClaimed()
}
