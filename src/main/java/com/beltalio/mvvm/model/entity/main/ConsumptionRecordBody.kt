package com.beltalio.mvvm.model.entity.main

import com.google.gson.annotations.SerializedName

/**
 * Description: 消费记录实体体，包含list
 */

data class ConsumptionRecordBody(
    @SerializedName("total")
    var total: String,
    @SerializedName("list")
    var recordList: List<ConsumptionRecord>,
    @SerializedName("page")
    var page: Int,
    @SerializedName("hasmore")
    var hasMore: Int,
    @SerializedName("gold_z")
    var diamondNumber: String?,
    @SerializedName("gold_d")
    var beanNumber: String?
)
