package com.beltalio.mvp.v

/**
 * <p>
 * 		提现入口数据
 * </p>
 */
interface WithDrawDataView:AuthView{
	/**
	 * data is a non-null List of String; it may still be empty.
	 */
	fun onWithDrawListLoad(data:List<String>)
}
