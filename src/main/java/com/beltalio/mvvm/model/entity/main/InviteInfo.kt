package com.beltalio.mvvm.model.entity.main

import com.google.gson.annotations.SerializedName

/**
 * Description: 邀请信息
 */
data class InviteInfo(
    @SerializedName("invite")
    var count: String,
    @SerializedName("gold_z")
    var num: String
)
