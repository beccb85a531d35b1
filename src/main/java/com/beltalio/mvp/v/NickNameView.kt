package com.beltalio.mvp.v

/**
 * <p>
 * 		昵称相关接口
 * </p>
 */
interface NickNameView:AuthView{
	/**
	 * nickName is a non-null String; implementers also handle AuthView's callbacks.
	 */
	fun onNickNameSet(nickName:String)
}
