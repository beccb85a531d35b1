package com.beltalio.mvvm.model.entity.main

import com.google.gson.annotations.SerializedName

/**
 * 提现记录list包含的子对象
 */
data class WithDrawRecord(
    @field:SerializedName("create_at")
    var date: String,
    @field:SerializedName("payment")
    var type: String,
    @field:SerializedName("payment_txt")
    var typeText: String,
    var money: String,
    var status: Int,
    @field:SerializedName("status_txt")
    var statusText: String
)
