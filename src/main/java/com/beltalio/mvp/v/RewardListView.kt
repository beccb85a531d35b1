package com.beltalio.mvp.v

import com.beltalio.mvvm.model.ListResponseWrapper
import com.beltalio.mvvm.model.entity.Reward

interface RewardListView : AuthView {
    /**
     * Receives the whole ListResponseWrapper of Reward, not a bare list.
     */
    fun onLoadReward(body: ListResponseWrapper<Reward>)
}
