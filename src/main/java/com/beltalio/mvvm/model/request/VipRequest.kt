/*
 * VIP purchase payload: pay_platform has no SerializedName, so Gson writes it under its Kotlin
 * name, with a default of 0.
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class VipRequest(@SerializedName("userid") var userid: String,
                 @SerializedName("vip_type") var vipType: String,
                 @SerializedName("pay_type") var payType: String,
                 var pay_platform: Int = 0)
