/*
 * Withdrawal payload carrying an amount string and a payment password, with the cash type picked
 * by a setter.
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class WithDrawRequest(
        @SerializedName("number") var cash: String,
        @SerializedName("pay_passwd") var payPwd: String
) {
    /**
     * Stays unset until setTypeWx or setTypeAlipay runs, and reading it before then throws.
     */
    @SerializedName("cash_type")
    lateinit var type: String

    fun setTypeWx() {
        type = "weixin"
    }

    fun setTypeAlipay() {
        type = "alipay"
    }
}
