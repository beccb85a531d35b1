/*
 * Groups the current VIP membership, the tier list and the payment types parsed from one JSON
 * response.
 */
package com.beltalio.mvvm.model.entity

import com.google.gson.annotations.SerializedName

class VipModel(
        @SerializedName("curr_vip")
        var vipInfo: VipInfo,
        @SerializedName("vip_list")
        var vipList: List<VipItem>,
        @SerializedName("pay_types")
        var payTypes: List<PayType>
)
