/*
 * Holds four strings that Gson writes under the keys alipay, alipay_name, tu_vcode and vcode
 * instead of the Kotlin property names.
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class BindAliAccountRequest(@SerializedName("alipay") var aliAccount: String,
                            @SerializedName("alipay_name") var realName: String,
                            @SerializedName("tu_vcode") var graphCode: String,
                            @SerializedName("vcode") var smsCode: String)
