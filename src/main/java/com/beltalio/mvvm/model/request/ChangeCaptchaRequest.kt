package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

/**
 * type defaults to app_change, so callers usually pass only vcode.
 */
class ChangeCaptchaRequest(@SerializedName("") var vcode: String,
                           @SerializedName("") var type: String = "app_change")
