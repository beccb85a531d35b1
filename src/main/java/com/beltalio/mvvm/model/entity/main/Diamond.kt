/*
 * Holds one reward entry parsed by Gson, mapping the userid, reward and create_at JSON keys onto
 * renamed properties, while id matches by name.
 */
package com.beltalio.mvvm.model.entity.main

import com.google.gson.annotations.SerializedName

data class Diamond(
    var id: String,
    @SerializedName("userid")
    var userId: String,
    @SerializedName("reward")
    var carat: String,
    @SerializedName("create_at")
    var createTime: String
)
