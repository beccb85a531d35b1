/*
 * Gson writes payPassword under the key pay_passwd and smsCode under the key vcode.
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class ChangePayPasswordRequest(@SerializedName("pay_passwd") var payPassword: String,
                               @SerializedName("vcode") var smsCode: String)
