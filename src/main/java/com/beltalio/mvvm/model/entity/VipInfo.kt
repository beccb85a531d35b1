/*
 * Describes the user's current VIP membership, parsed from JSON.
 */
package com.beltalio.mvvm.model.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so missing keys stay null.
 */
class VipInfo(
        var id: String?,
        var userid: String?,
        var pay_userid: String?,
        @SerializedName("vip")
        var vipLevel: String?,
        var start_time: String?,
        var end_time: String?,
        @SerializedName("vip_txt")
        var vipName: String?
)
