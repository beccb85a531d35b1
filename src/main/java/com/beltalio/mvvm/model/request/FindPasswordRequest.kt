/*
 * Gson writes phone, password and vcode, plus find_type, which defaults to "app_findpwd" unless
 * the caller passes its own value.
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class FindPasswordRequest(@SerializedName("phone") var phone: String,
                          @SerializedName("password") var pwd :String,
                          @SerializedName("vcode") var smscode :String,
                          @SerializedName("find_type") var type: String = "app_findpwd")
