/*
 * Pairs a vcode with a vcode_type that defaults to "app_change" unless the caller passes another.
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class ChangeCaptchaRequest(@SerializedName("vcode") var vcode: String,
                           @SerializedName("vcode_type") var type: String = "app_change")
