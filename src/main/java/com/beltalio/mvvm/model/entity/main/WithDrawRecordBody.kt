package com.beltalio.mvvm.model.entity.main

import com.google.gson.annotations.SerializedName

/**
 * 提现记录
 */
data class WithDrawRecordBody(
        @field:SerializedName("total")
        var total: Int,
        @field:SerializedName("list")
        var data: List<WithDrawRecord>,
        var hasmore: Int,
        var page:Int
)
