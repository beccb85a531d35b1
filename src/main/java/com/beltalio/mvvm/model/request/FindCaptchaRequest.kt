package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

/**
 * type defaults to app_find, so callers usually pass only vcode.
 */
class FindCaptchaRequest(@SerializedName("") var vcode: String,
                         @SerializedName("") var type: String = "app_find")
