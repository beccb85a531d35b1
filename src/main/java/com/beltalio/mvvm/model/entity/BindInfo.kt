/*
 * Holds the user's Alipay and WeChat Pay binding state as parsed by Gson, with each SerializedName
 * mapping a JSON key onto a differently named property.
 */
package com.beltalio.mvvm.model.entity

import com.google.gson.annotations.SerializedName

/**
 * 我的绑定信息
 * （支付宝、微信）
 */
data class BindInfo @JvmOverloads
constructor(
        @SerializedName("alipay")
        var isAliBind: Boolean,

        @SerializedName("weixinpay")
        var isWeiXinBind: Boolean,

        @SerializedName("weixinpay_nickname")
        var weixinNickname: String,

        @SerializedName("alipay_account")
        var aliAccountName: String,

        @SerializedName("alipay_username")
        var aliRealName: String,

        @SerializedName("pay_passwd")
        var hasSetPaypassword: Boolean
)
