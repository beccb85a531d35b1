package com.beltalio.mvvm.model.entity.main

import com.google.gson.annotations.SerializedName

/**
 * Description: 钻石和心愿币数量
 */

class DiamondBeanInfo(
    @SerializedName("gold_z")
    var diamond: String,
    @SerializedName("gold_d")
    var bean: String
)
