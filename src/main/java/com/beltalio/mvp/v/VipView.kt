/*
 * VipPresenter.getVipInfo delivers the fetched VipModel here on success.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.VipModel

/**
 * <p>vip信息相关接口</p>
 * */
interface VipView:AuthView{
    fun onLoadVipInfo(vipModel: VipModel)
}
