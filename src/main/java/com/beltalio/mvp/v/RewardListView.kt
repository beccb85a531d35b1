package com.beltalio.mvp.v

import com.beltalio.mvvm.model.ListReponseWrapper
import com.beltalio.mvvm.model.entity.Reward

interface RewardListView : AuthView {
    /**
     * Receives the whole ListReponseWrapper of Reward, not a bare list.
     */
    fun onLoadReward(body: ListReponseWrapper<Reward>)
}
