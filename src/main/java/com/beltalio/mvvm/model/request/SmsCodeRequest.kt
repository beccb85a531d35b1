/*
 * Payload for asking the server to send an SMS code, carrying the phone number plus a graphic code
 * and its token.
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class SmsCodeRequest(
        @SerializedName("phone") var phone: String,
        @SerializedName("tu_vcode") var graphCode: String,
        @SerializedName("tu_token") var randomStr: String
) {
    /**
     * This is set only by one of the setType methods below, so one of them must run before the
     * object is used; reading it earlier throws UninitializedPropertyAccessException.
     */
    @SerializedName("vcode_type")
    lateinit var type: String

    fun setTypeRegister() {
        type = "app_reg"
    }

    fun setTypeFind() {
        type = "app_findpwd"
    }

    fun setTypeChange() {
        type = "app_changepwd"
    }

    fun setTypeBind() {
        type = "app_bind"
    }
}
