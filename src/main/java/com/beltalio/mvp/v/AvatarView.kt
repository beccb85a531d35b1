package com.beltalio.mvp.v

/**
 * <p>
 * 		头像相关接口
 * </p>
 */
interface AvatarView:AuthView{
	/**
	 * avatarUrl is a non-null String; implementers also handle AuthView's callbacks.
	 */
	fun onAvatarChange(avatarUrl:String)
}
