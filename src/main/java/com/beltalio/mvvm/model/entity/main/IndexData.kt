package com.beltalio.mvvm.model.entity.main

import com.google.gson.annotations.SerializedName
import com.beltalio.mvvm.model.entity.User

/**
 * Description: index data class
 */
data class IndexData(
    @SerializedName("rewardList")
    var reward: List<Diamond>,
    @SerializedName("user_info")
    var userInfo: User,
    @SerializedName("notices_point")
    var notice: Int
)
