/*
 * Registration payload that Gson serializes under the server's key names, with the registration
 * type defaulting to "app_reg".
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class RegisterRequest(
        @SerializedName("vcode") var sms: String,
        @SerializedName("phone") var phone: String,
        @SerializedName("password") var pwd: String,
        @SerializedName("reg_type") var type: String = "app_reg")
