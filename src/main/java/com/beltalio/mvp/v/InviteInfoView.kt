/*
 * Receives loaded InviteInfo, besides AuthView's expiry and error callbacks.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.main.InviteInfo

/**
 * <p>
 * 		邀请信息接口
 * </p>
 */
interface InviteInfoView:AuthView{
	fun onInviteInfoLoad(inviteInfo: InviteInfo)
}
