package com.beltalio.mvvm.model.entity.main

import com.google.gson.annotations.SerializedName

/**
 * VIP开通记录item
 */
data class VipRecordItem(
    var amount: String, //金额
    var vip: String,//vip id
    var vip_txt: String,//vip 文本
    var status: String,//状态

    @field:SerializedName("create_at")
    var createTime: String
)
